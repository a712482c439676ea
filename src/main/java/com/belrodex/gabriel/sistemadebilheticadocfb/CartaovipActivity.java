/*
 * Takes a payment from a card. Opening the screen starts the scanner, and the scanned code makes
 * Sincronizar load the card into the Cartao field. The amount comes fixed from the intent or is
 * typed by the user. On confirm, the PIN is checked against the card, then the balance.
 * EnviarDados posts the movement to the portal, parses the reply, prints a receipt on the
 * Bluetooth printer and closes the screen. Confirming before Sincronizar has filled Cartao checks
 * against the empty card created in onCreate.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.belrodex.gabriel.sistemadebilheticadocfb.btprinter.PrintModel;
import com.belrodex.gabriel.sistemadebilheticadocfb.db.BilheteSQL;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CCartaovip;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CConfig;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CMovimentoCartao;
import com.belrodex.gabriel.sistemadebilheticadocfb.json.WebService;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class CartaovipActivity extends AppCompatActivity{
    /**
     * Scanned card code; it is used in both the lookup URL and the payment URL.
     */
    private String scanContent;
    private ProgressDialog progressDialog;
    private ProgressDialogSend progressDialogSend;
    private PrintModel ImpressaoBT;
    /**
     * Payment amount. 0 means the user types it; once parsed to a non-zero value it is kept, so
     * later confirms reuse it and do not read the field again.
     */
    private double ValorBilhete;
    /**
     * Opened in onCreate for the config. EnviarDados closes it before its network call.
     */
    private BilheteSQL bilhetesql;
    CConfig ConfigAPP;
    /**
     * Created empty in onCreate and filled in place by the Sincronizar thread; the confirm dialog
     * reads its PIN and balance.
     */
    private CCartaovip Cartao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartaovip);

        bilhetesql = new BilheteSQL(this);
        ConfigAPP = bilhetesql.getConfig();
        ImpressaoBT =  new PrintModel(ConfigAPP.getDispositivo());


        Button btn_sincronizar = findViewById(R.id.buttonSincronizar2);
        Cartao = new CCartaovip();
        // A missing "ValorBilhete" extra defaults to 0, which lets the user type the amount.
        ValorBilhete = getIntent().getDoubleExtra("ValorBilhete", 0);


        final EditText editTextValor= findViewById(R.id.editTextValor);
        // A fixed amount is shown formatted and the field is locked; for example 250 is shown as
        // "250.00".
        if (ValorBilhete == 0){
            editTextValor.setEnabled(true);
            editTextValor.setText("");
        }
        else{
            editTextValor.setEnabled(false);
            DecimalFormat formatoDecimal = new DecimalFormat("#,###.00");
            editTextValor.setText(""+formatoDecimal.format(ValorBilhete));
        }


        btn_sincronizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CartaovipActivity.this);
                builder.setTitle("Efectuar pagamento...");
                builder.setIcon(R.drawable.ic_sync_black_24dp);
                builder.setMessage("Por favor confirme a compra.");
                builder.setPositiveButton("CONFIRMAR", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        EditText editValor = findViewById(R.id.editTextValor);
                        EditText editPin = findViewById(R.id.editTextPin);

                        // An amount like "abc" shows a toast and leaves ValorBilhete at 0, so the
                        // next confirm parses the field again.
                        if (ValorBilhete == 0){
                            try {
                                ValorBilhete = Double.parseDouble(editValor.getText().toString());
                            } catch (NumberFormatException e) {
                                Toast.makeText(CartaovipActivity.this, "VALOR INVÁLIDO", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        String pass = String.valueOf(editPin.getText());
                        // The PIN must match the card's PIN exactly as text. A wrong PIN clears
                        // the field and keeps the screen open for another try.
                        if (!Cartao.getPin().equals(pass)){
                            Toast.makeText(CartaovipActivity.this, "PIN INCORRECTO", Toast.LENGTH_SHORT).show();
                            editPin.setText("");
                            return;
                        }
                        else if (ValorBilhete > Cartao.getSaldo()) {
                            Toast.makeText(CartaovipActivity.this, "SALDO INSUFICIENTE", Toast.LENGTH_SHORT).show();
                            CartaovipActivity.this.finish();
                        }
                        else {
                            // The inputs are cleared once the send thread has started.
                            EnviarDados(ValorBilhete);
                            editValor.setText("");
                            editPin.setText("");
                        }
                    }
                });
                builder.setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Toast.makeText(CartaovipActivity.this, "OPERAÇÃO CANCELADA PELO UTILIZADOR.", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
                AlertDialog alerta = builder.create();
                alerta.show();
            }
        });
        // Scanning starts as soon as the screen is created, and the progress dialog stays up until
        // Sincronizar dismisses it.
        IntentIntegrator scanIntegrator = new IntentIntegrator(this);
        scanIntegrator.initiateScan();
        progressDialog  = new ProgressDialog();
        progressDialog.show(getSupportFragmentManager(), "Actualização");
    }

    /**
     * Uses the same lookup URL as the card query screen and fills the Cartao field. An ID of 0
     * after the request, including after a failed request, closes the screen.
     */
    public void Sincronizar() {

        new Thread() {
            public void run() {


                BilheteSQL bilhetesql = new BilheteSQL(CartaovipActivity.this);
                CConfig ConfigAPP = bilhetesql.getConfig();
                String URLWEB  = CartaovipActivity.this.getString(R.string.servidor_portal)
                        + ConfigAPP.getEmpresa()
                        + CartaovipActivity.this.getString(R.string.servidor_portal_endereco)
                        + CartaovipActivity.this.getString(R.string.vercartao)
                        + scanContent;
                bilhetesql.close();

                try
                {
                    WebService webservice = new WebService(URLWEB);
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
                // Dismissed before the ID check, so it also closes when the card is not found.
                progressDialog.dismiss();

                if (Cartao.getID() == 0) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getBaseContext(),
                                    "Cartão não encotrado ou inválido..", Toast.LENGTH_LONG).show();

                        }
                    });

                    CartaovipActivity.this.finish();

                }

            }
        }.start();
    }


    /**
     * A scanner result shows the card number and starts the lookup; a null result closes the
     * screen.
     */
    @Override
    public void onActivityResult( int requestCode,  int resultCode,  Intent intent) {
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanningResult != null) {
            scanContent = scanningResult.getContents();
            TextView TextViewCartaoNu = findViewById(R.id.TextViewNCartao);
            TextViewCartaoNu.setText("CARTÃO Nº: " + scanContent);
            Sincronizar();
        }
        else {
            Toast.makeText(this, "Não foi possivel receber dados do scanner!", Toast.LENGTH_SHORT).show();
            CartaovipActivity.this.finish();
        }
    }

    /**
     * Posts a payment and prints its receipt. The URL ends with the card code, "/" and the amount
     * in Java double form, so card code X with amount 250 ends in "X/250.0". The company comes
     * from the ConfigAPP read in onCreate.
     */
    void EnviarDados(final double Valor){
        progressDialogSend = new ProgressDialogSend();
        progressDialogSend.show(getSupportFragmentManager(), "ENVIAR VEMDAS");
        new Thread() {
            public void run() {
                String URLWEB  = CartaovipActivity.this.getString(R.string.servidor_portal)
                        + ConfigAPP.getEmpresa()
                        + CartaovipActivity.this.getString(R.string.servidor_portal_endereco)
                        + CartaovipActivity.this.getString(R.string.addmovimentop)
                        + scanContent
                        + "/"+ Valor;

                // The helper is closed before the request. The receipt call below still calls
                // getConfig on it for the company.
                bilhetesql.close();
                try
                {

                    WebService webservice = new WebService(URLWEB);
                    String result = webservice.PostAll(null);
                    // A reply that is not a JSON object throws and is handled by the catch below.
                    JSONObject json = new JSONObject(result);

                    final CMovimentoCartao MovC = new CMovimentoCartao();
                    // SetValorJson returning false is treated as a rejected payment: the screen
                    // shows a toast, dismisses the dialog and stays open.
                    if (!MovC.SetValorJson(json)) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getBaseContext(), "A OPERAÇÃO FOI REJEITADA.", Toast.LENGTH_SHORT).show();
                            }
                        });
                        progressDialogSend.dismiss();
                        return;
                    }else {
                        // The logo is chosen by company code; any other code leaves it at 0.
                        int imagem = 0;

                        if (ConfigAPP.getEmpresa().equals("cfb"))
                            imagem = R.drawable.logocfb;
                        else if (ConfigAPP.getEmpresa().equals("cfl"))
                            imagem = R.drawable.logocfl;

                        // A failed print only shows a toast; the payment is still reported as done
                        // and the screen closes.
                        if (!ImpressaoBT.ImprimirMovimento(MovC, scanContent,bilhetesql.getConfig().getEmpresa(), imagem,
                                CartaovipActivity.this.getResources())
                                ){

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CartaovipActivity.this,
                                            "Falha ao imprimir: ",
                                            Toast.LENGTH_SHORT).show();
                                }
                            });

                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getBaseContext(),
                                        "OPERAÇÃO REALIZADA COM SUCESSO", Toast.LENGTH_SHORT).show();
                            }
                        });
                        CartaovipActivity.this.finish();
                    }
                }
                catch (final Exception e){

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getBaseContext(),
                                    "Erro de precessamento: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

                }
                progressDialogSend.dismiss();
            }
        }.start();
    }

    /**
     * Each resume repeats the Bluetooth checks and reconnects the printer created in onCreate,
     * unless the demo level is 2 or above.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if(BilheteSQL.VERSAODEMO < 2) {

            if (bluetoothAdapter == null) {
                Toast.makeText(this, "O Bluetooth não esta disponivel neste dispositivo.",
                        Toast.LENGTH_LONG).show();
                return;
            }

            if (!bluetoothAdapter.isEnabled()) {
                startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            }
            // ConectarBT runs even when the enable request has just been shown, because
            // startActivity does not wait for the answer.
            Toast.makeText(this, ImpressaoBT.ConectarBT(), Toast.LENGTH_SHORT).show();

        }
        else {
            Toast.makeText(this,"A VERSÃO DEMO NÃO IMPRIMI BILHETE.", Toast.LENGTH_LONG).show();
        }
    }

}
