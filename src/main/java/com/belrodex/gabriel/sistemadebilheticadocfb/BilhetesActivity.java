/*
 * Menu screen with four tiles that open the sales, reports and prices screens or send the stored
 * sales. Sending first asks for confirmation, then prints a sales summary on the Bluetooth printer
 * on the UI thread. After that, a background thread posts each stored ticket to the web service
 * and deletes each one the server accepts. A toast then reports how many tickets failed, or that
 * the send was cancelled. onResume creates the shared bilhetesql and ImpressaoBT fields, and
 * ImprimirBilhetes depends on both, so the send path relies on onResume having run since the last
 * creation.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belrodex.gabriel.sistemadebilheticadocfb.btprinter.PrintModel;
import com.belrodex.gabriel.sistemadebilheticadocfb.db.BilheteSQL;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CBilhete;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CConfig;
import com.belrodex.gabriel.sistemadebilheticadocfb.json.BilheteConveter;
import com.belrodex.gabriel.sistemadebilheticadocfb.json.WebService;

import java.text.DecimalFormat;
import java.util.List;

public class BilhetesActivity extends AppCompatActivity {
    /**
     * Shown while tickets are uploaded and dismissed from the worker thread once the loop ends.
     */
    ProgressDialogSend progressDialog;
    /**
     * Printer wrapper built in each onResume for the device stored in the config; ImprimirBilhetes
     * prints through it.
     */
    PrintModel ImpressaoBT;
    /**
     * Database helper recreated in each onResume; the printing step reads counts and config from
     * it, while the upload thread opens a separate instance.
     */
    BilheteSQL bilhetesql;
    private AlertDialog alerta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bilhetes);

        // The "venda" tile opens the sales screen.
        LinearLayout bilheteroute = findViewById(R.id.venda);
        bilheteroute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(BilhetesActivity.this, VendasActivity.class);
                BilhetesActivity.this.startActivity(mIntent);
            }
        });
        LinearLayout relatoriosroute = findViewById(R.id.relatorios);
        relatoriosroute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(BilhetesActivity.this, RelatoriosActivity.class);
                BilhetesActivity.this.startActivity(mIntent);
            }
        });
        // The send tile opens a confirmation dialog; nothing is printed or uploaded unless the
        // positive button is pressed.
        LinearLayout action_enviar = findViewById(R.id.enviar);
        action_enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BilhetesActivity.this);
                builder.setTitle("Enviar Vendas...");
                builder.setIcon(R.drawable.ic_sync_black_24dp);
                builder.setMessage("As vendas realizadas serão apagadas do dispositivo após o envio. Continuar?");
                builder.setPositiveButton("ENVIAR AGORA", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Runs on the UI thread before any ticket is deleted, so the printed
                        // totals cover everything about to be sent. The returned boolean is
                        // ignored, so the upload goes ahead even when printing fails.
                        ImprimirBilhetes();

                        progressDialog = new ProgressDialogSend();
                        progressDialog.show(getSupportFragmentManager(), "ENVIAR VEMDAS");
                        new Thread() {
                            public void run() {

                                int NumeroErros = 0;

                                // The worker opens its own helper instead of using the field and
                                // closes it after the loop.
                                BilheteSQL bilhetesql = new BilheteSQL(BilhetesActivity.this);
                                CConfig ConfigAPP = bilhetesql.getConfig();
                                // The URL is the server base, then the company code from the
                                // config, then the ticket API path.
                                String URLWEB = BilhetesActivity.this.getString(R.string.servidor_api)
                                        + ConfigAPP.getEmpresa()
                                        + getString(R.string.api_bilhetes);

                                // Demo level 1 sends to the local server address instead, with the
                                // same company and path parts.
                                if (BilheteSQL.VERSAODEMO == 1)
                                    URLWEB = BilhetesActivity.this.getString(R.string.servidor_api_local)
                                            + ConfigAPP.getEmpresa()
                                            + getString(R.string.api_bilhetes);

                                List<CBilhete> ListaBilhetes = bilhetesql.getlistabilhetess();

                                // Demo levels above 2 call DeleteBilhete() with no ID and post
                                // nothing. They then close the helper and dismiss the dialog
                                // without showing a result toast.
                                if (BilheteSQL.VERSAODEMO > 2) {
                                    bilhetesql.DeleteBilhete();
                                    bilhetesql.close();
                                    progressDialog.dismiss();
                                    return;
                                }


                                // Each ticket is posted on its own with a new WebService, so one
                                // rejection does not stop the others.
                                for (CBilhete i : ListaBilhetes) {
                                    try {
                                        WebService webservice = new WebService(URLWEB);
                                        BilheteConveter BiletesServicos = new BilheteConveter();
                                        String Resultado = webservice.Post(BiletesServicos.GetVariablePost(i));

                                        // Only the exact body "\nsucesso\n" counts as accepted.
                                        // Any other text, even "sucesso" without the newlines,
                                        // adds to the error count and leaves the ticket stored for
                                        // a later send.
                                        if (Resultado.equals("\nsucesso\n")) {
                                            bilhetesql.DeleteBilhete(i.getID());
                                        } else {
                                            NumeroErros++;
                                        }

                                    } catch (Exception e) {
                                        // -1 flags a failed request and stops the loop. With five
                                        // tickets where the third throws, tickets one and two are
                                        // already deleted if accepted, and tickets three to five
                                        // stay stored.
                                        NumeroErros = -1;
                                        break;
                                    }
                                }
                                bilhetesql.close();
                                // -1 gives the connection message; any other count is shown as is.
                                // For example, two rejected tickets give "Números de erros : 2".
                                final String erroString = (NumeroErros == -1)
                                        ? "ENVIO CANCELADO... Não existe uma boa conexão de internet ligada."
                                        : "ENVIO TERMINADO... Números de erros : " + String.valueOf(NumeroErros);
                                // Toasts must be shown from the UI thread, so the message is
                                // posted there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(
                                                getBaseContext(),
                                                erroString,
                                                Toast.LENGTH_LONG).show();
                                    }
                                });
                                progressDialog.dismiss();
                            }
                        }.start();
                    }

                });
                // Cancelling only shows a toast; no ticket is printed, sent or deleted.
                builder.setNegativeButton("NÃO ENVIAR", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Toast.makeText(BilhetesActivity.this, "OPERAÇÃO CANCELADA PELO UTILIZADOR.", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
                alerta = builder.create();
                alerta.show();
            }
        });

        LinearLayout trocosroute = findViewById(R.id.trocos);
        trocosroute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(BilhetesActivity.this, PrecosActivity.class);
                BilhetesActivity.this.startActivity(mIntent);
            }
        });
    }

    /**
     * Builds four text blocks for the summary and returns whether the printer accepted them.
     * getlistabilhetess is called and its list discarded before BilheteQuant and BilheteValor are
     * read at indexes 0 to 2, one block per index, and a fourth block holds the totals. It reads
     * the bilhetesql and ImpressaoBT fields set in onResume.
     */
    private boolean ImprimirBilhetes(){
        bilhetesql.getlistabilhetess();
        CConfig ConfigAPP = bilhetesql.getConfig();

        // Grouped with two fixed decimals and an optional integer part. With default symbols,
        // 1234.5 becomes "1,234.50" and 0.5 becomes ".50".
        DecimalFormat formatoDecimal = new DecimalFormat("#,###.00");
        String relatorio1 = "Emitidos: " + String.valueOf(bilhetesql.BilheteQuant[0])
                + "\nValor(AKZ): " + formatoDecimal.format(bilhetesql.BilheteValor[0]);
        String relatorio2 = "Emitidos: " + String.valueOf(bilhetesql.BilheteQuant[1])
                + "\nValor(AKZ): " + formatoDecimal.format(bilhetesql.BilheteValor[1]);
        String relatorio3 = "Emitidos: " + String.valueOf(bilhetesql.BilheteQuant[2])
                + "\nValor(AKZ): " + formatoDecimal.format(bilhetesql.BilheteValor[2]);
        // Totals add the three categories. For example, counts 3, 2 and 1 with values 300, 200 and
        // 100 give "Total Emitidos: 6" and "600.00 AKZ".
        int tquant = bilhetesql.BilheteQuant[0]+ bilhetesql.BilheteQuant[1] + bilhetesql.BilheteQuant[2];
        double tvalor =  bilhetesql.BilheteValor[0]+ bilhetesql.BilheteValor[1] + bilhetesql.BilheteValor[2];
        String relatorio4 =
                "Total Emitidos: " + String.valueOf(tquant)
                + "\n"+ formatoDecimal.format(tvalor) + " AKZ";
        // The logo is chosen by company code; any code other than "cfb" or "cfl" leaves it at 0.
        int imagem = 0;
        if (ConfigAPP.getEmpresa().equals("cfb"))
            imagem = R.drawable.logocfb;
        else if (ConfigAPP.getEmpresa().equals("cfl"))
            imagem = R.drawable.logocfl;

        // Sends the four blocks, the user ID, the company and the logo resource to the printer. On
        // failure, the toast adds the printer's state text from getEstado.
        if (ImpressaoBT.ImprimirRelatorioPassageiro(
                relatorio1,relatorio2,relatorio3,relatorio4,
                String.valueOf(ConfigAPP.getUtilizadorid()),
                bilhetesql.getConfig().getEmpresa(), imagem, this.getResources())
            ) {
            Toast.makeText(BilhetesActivity.this, "Relatorio de vendas impresso com sucesso.",
                    Toast.LENGTH_SHORT).show();
            return true;
        } else {
            Toast.makeText(BilhetesActivity.this, "Falha ao imprimir: " +
                    ImpressaoBT.getEstado(), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Recreates the database helper and printer each time the screen comes back, then tries to
     * connect the printer unless in demo mode.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bilhetesql = new BilheteSQL(this);
        CConfig ConfigAPP = bilhetesql.getConfig();
        ImpressaoBT = new PrintModel(ConfigAPP.getDispositivo());



        // getDefaultAdapter returns null on hardware without Bluetooth, and that case ends
        // onResume early.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Demo levels 0 and 1 connect the printer; level 2 and above only show the demo notice.
        if(BilheteSQL.VERSAODEMO < 2){

            if (bluetoothAdapter == null) {
                Toast.makeText(this,"O Bluetooth não esta disponivel neste dispositivo.",
                        Toast.LENGTH_LONG).show();
                return;
            }

            if (!bluetoothAdapter.isEnabled()) {
                // The enable request opens a system dialog without waiting for an answer, so
                // ConectarBT below runs straight away.
                startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            }
            // ConectarBT returns a status text that is shown as the toast.
            Toast.makeText(BilhetesActivity.this, ImpressaoBT.ConectarBT(),Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(this,"A VERSÃO DEMO NÃO IMPRIMI RELATÓRIO.",Toast.LENGTH_LONG).show();
        }


    }
}
