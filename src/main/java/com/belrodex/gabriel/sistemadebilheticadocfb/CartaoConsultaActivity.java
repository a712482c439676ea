/*
 * Looks up a card by its scanned code and shows its number, balance, holder, status, expiry date
 * and movements. The button starts the ZXing scanner and shows a progress dialog. onActivityResult
 * stores the scanned text in scanContent and calls Sincronizar. Sincronizar fetches the card from
 * the portal on a worker thread, parses it into a CCartaovip and fills the views on the UI thread.
 * scanContent is written on the UI thread and read by the worker.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belrodex.gabriel.sistemadebilheticadocfb.Adapters.AdpterCartaoMovimento;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.belrodex.gabriel.sistemadebilheticadocfb.db.BilheteSQL;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CCartaovip;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CConfig;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CMovimentoCartao;
import com.belrodex.gabriel.sistemadebilheticadocfb.json.WebService;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CartaoConsultaActivity extends AppCompatActivity{
    /**
     * Scanned card code; it is appended to the lookup URL and shown as the card number.
     */
    private String scanContent;
    /**
     * Shown when the scan starts and dismissed at the end of a successful lookup.
     */
    private ProgressDialog progressDialog;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartao_consulta);
        recyclerView = findViewById(R.id.cartaomovimento_recycler);


        Button btn= findViewById(R.id.buttonConsultar);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner runs as a separate activity, so the progress dialog is already
                // showing when the result comes back.
                IntentIntegrator Scan = new IntentIntegrator(CartaoConsultaActivity.this);
                Scan.initiateScan();
                progressDialog  = new ProgressDialog();
                progressDialog.show(getSupportFragmentManager(), "Actualização");
            }
        });
    }


    @Override
    public void onActivityResult( int requestCode,  int resultCode,  Intent intent) {
        // parseActivityResult returns null when the request did not come from the scanner; in that
        // case the screen shows a toast and closes.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        if (scanningResult != null) {
            scanContent = scanningResult.getContents();
            Sincronizar();
        }
        else {
            Toast.makeText(this, "Não foi possivel receber dados do scanner!", Toast.LENGTH_SHORT).show();
            CartaoConsultaActivity.this.finish();
        }
    }

    public void Sincronizar() {
        // Filled on the UI thread from the card's movements and handed to the adapter.
        final ArrayList<CMovimentoCartao> listaMovimento = new ArrayList<CMovimentoCartao>();
        listaMovimento.clear();
        new Thread() {
            public void run() {

                // The database is opened only to read the config and is closed before the network
                // call.
                BilheteSQL bilhetesql = new BilheteSQL(CartaoConsultaActivity.this);
                CConfig ConfigAPP = bilhetesql.getConfig();
                // The URL is the portal base, company code, portal address and card-lookup path,
                // followed by the scanned code.
                String URLWEB  = CartaoConsultaActivity.this.getString(R.string.servidor_portal)
                        + ConfigAPP.getEmpresa()
                        + CartaoConsultaActivity.this.getString(R.string.servidor_portal_endereco)
                        + CartaoConsultaActivity.this.getString(R.string.vercartao)
                        + scanContent;
                bilhetesql.close();
                final CCartaovip Cartao = new CCartaovip();
                try
                {
                    WebService webservice = new WebService(URLWEB);
                    // The response text is parsed straight into Cartao by SetListaJson.
                    String Resultado = webservice.PostAll(null);
                    Cartao.SetListaJson(Resultado);

                }catch (Exception e){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getBaseContext(),
                                    "Erro ao conectar o servidor remoto: "
                                    , Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                // An ID of 0 is treated as card not found. The screen closes and the return skips
                // the dismiss at the end.
                if (Cartao.getID() == 0) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getBaseContext(),
                                    "Cartão não encotrado ou inválido..", Toast.LENGTH_LONG).show();

                        }
                    });

                    CartaoConsultaActivity.this.finish();

                    return;

                }
                // Only view references are looked up here; all text changes happen in the
                // UI-thread runnable below.
                final TextView TextViewCartaoVip = findViewById(R.id.TextViewCartaoNu);
                final TextView tvCartaoValor  = findViewById(R.id.TextViewCartaoValor);
                final TextView tvCartaoNome  = findViewById(R.id.TextViewDadosNome);
                final TextView TextViewDadosCartao  = findViewById(R.id.TextViewDadosCartao);


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (CMovimentoCartao i : Cartao.getLista()){
                            listaMovimento.add(i);
                        }

                        // The balance is formatted with grouping and two decimals; 1500 is shown
                        // as "Saldo: 1,500.00 AKZ".
                        DecimalFormat formatoDecimal = new DecimalFormat("#,###.00");


                        TextViewCartaoVip.setText(scanContent);
                        tvCartaoValor.setText("Saldo: "+formatoDecimal.format(Cartao.getSaldo())+ " AKZ");
                        tvCartaoNome.setText( Cartao.getUser() );
                        TextViewDadosCartao.setText(Cartao.getEstado() + " - Valido até: "+ Cartao.getDataValidade());
                        mycartAdapter(listaMovimento);
                    }
                });
                // Called from the worker right after posting the runnable, so it may run before
                // the views are filled.
                progressDialog.dismiss();
            }
        }.start();
    }


    /**
     * Builds a new adapter on each call. A one-column grid lays the movements out as a vertical
     * list.
     */
    public void mycartAdapter(ArrayList<CMovimentoCartao> lista) {
        AdpterCartaoMovimento movimentoCartaoAdapter = new AdpterCartaoMovimento(this, lista);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this,1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(movimentoCartaoAdapter);
    }

}
