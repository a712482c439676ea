/*
 * Menu for baggage tickets. Three tiles open the sales, reports and prices screens, and a fourth
 * sends the stored baggage sales to the server. Sending asks for confirmation first. After
 * confirmation a background thread loads the config and every stored CBilheteBagagem and posts
 * each one converted by BilheteBagagemConverter. A sale is deleted locally only when the reply is
 * the exact success text. Rejected replies are counted, and an exception stops the loop. The
 * thread then reports the result in a long toast and dismisses the progress dialog shown before it
 * started.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belrodex.gabriel.sistemadebilheticadocfb.db.BilheteSQL;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CBilheteBagagem;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CConfig;
import com.belrodex.gabriel.sistemadebilheticadocfb.json.BilheteBagagemConverter;
import com.belrodex.gabriel.sistemadebilheticadocfb.json.WebService;

import java.util.List;

public class PVolumesActivity extends AppCompatActivity {

    /**
     * Holds the confirmation dialog built when the send tile is tapped.
     */
    private AlertDialog alerta;
    /**
     * Created on the UI thread just before the send thread starts and dismissed by that thread
     * when it ends.
     */
    ProgressDialogSend progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pvolumes);

        LinearLayout venda = findViewById(R.id.venda);
        venda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent InVendasVolumes = new Intent(PVolumesActivity.this, VendasPVolumeActivity.class);
                PVolumesActivity.this.startActivity(InVendasVolumes);
            }
        });

        LinearLayout relatorios = findViewById(R.id.relatorios);
        relatorios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent InRelatoriosVolumes = new Intent(PVolumesActivity.this,RelatoriosPVolumesActivity.class);
                PVolumesActivity.this.startActivity(InRelatoriosVolumes);
            }
        });

        LinearLayout enviar = findViewById(R.id.enviar);
        enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(PVolumesActivity.this);

                builder.setTitle("Enviar Vendas...");
                builder.setIcon(R.drawable.ic_sync_black_24dp);
                builder.setMessage("As vendas realizadas serão apagadas do dispositivo após o envio. Continuar?");

                builder.setPositiveButton("ENVIAR AGORA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Database and network work run here, off the UI thread.
                        Thread t = new Thread(){
                            @Override
                            public void run() {

                                String urlWebService;

                                //Configuração basica
                                BilheteSQL sql = new BilheteSQL(PVolumesActivity.this);
                                CConfig config = sql.getConfig();

                                //Endreços do Servidor
                                urlWebService = getString(R.string.servidor_api) + config.getEmpresa() + getString(R.string.api_bilhetes_pvolumes);

                                // VERSAODEMO equal to 1 points the request at the local server
                                // base instead of the normal one.
                                if (sql.VERSAODEMO==1)
                                    urlWebService = getString(R.string.servidor_api_local) + config.getEmpresa() + getString(R.string.api_bilhetes_pvolumes);

                                //Variaveis de erros..
                                int conterror = 0;

                                //Obter a lista de bilhetes
                                List<CBilheteBagagem> ListVendas = sql.getlistaBilheteBagagens();

                                //Fazendo o send dos bilhetes de bagagens...
                                for (CBilheteBagagem Venda : ListVendas){

                                    // When VERSAODEMO is above 2, nothing is sent: the first
                                    // iteration deletes all baggage tickets in one call and leaves
                                    // the loop. With no stored sales, this branch is never
                                    // reached.
                                    if (sql.VERSAODEMO>2){
                                        sql.DeleteBilheteBagagens();
                                        break;
                                    }

                                    try {

                                        // A new WebService and converter are created for each
                                        // sale, one POST per ticket.
                                        WebService websevice = new WebService(urlWebService);
                                        BilheteBagagemConverter bb = new BilheteBagagemConverter();
                                        String response = websevice.Post(bb.GetVariablePost(Venda));

                                        //Verificar se teve sucesso ou erros
                                        if (response.equals("\nsucesso\n")){
                                            // Only a reply exactly equal to the success text,
                                            // newlines included, deletes that sale by its ID;
                                            // rejected sales stay stored for the next send.
                                            sql.DeleteBilheteBagagens(Venda.getID());
                                        }else{

                                            //variavel contadora de erros
                                            conterror++;

                                        }

                                    } catch (Exception e) {

                                        //Sinalizar falha de conexão e cancelar o envio
                                        conterror = -1;
                                        // The -1 marks a connection failure. Sales deleted before
                                        // the exception stay deleted, and the rest stay stored.
                                        break;

                                    }
                                }

                                sql.close();

                                // Example: five sales with two rejected replies give "Números de
                                // erros : 2"; a value of -1 is replaced by the cancel message on
                                // the next line.
                                String errosString = "ENVIO TERMINADO... Números de erros : " + String.valueOf(conterror);
                                if (conterror==-1) errosString = "ENVIO CANCELADO... Não existe uma boa conexão de internet ligada.";

                                //Declarar a mensagem no final... de forma segura como variavel final
                                final String finalErroString = errosString;

                                // The toast is created inside runOnUiThread because this code runs
                                // on the worker thread.
                                PVolumesActivity.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        Toast.makeText(getBaseContext(),finalErroString,Toast.LENGTH_LONG).show();
                                    }
                                });

                                // Reached on every path, since exceptions are caught inside the
                                // loop.
                                progressDialog.dismiss();

                            }

                        };


                        // Shown before t.start, so the field is set when the thread dismisses it.
                        progressDialog = new ProgressDialogSend();
                        progressDialog.show(getSupportFragmentManager(),"Actualização");
                        t.start();


                    }
                });

                builder.setNegativeButton("NÃO ENVIAR", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(PVolumesActivity.this,"OPERAÇÃO CANCELADA PELO UTILIZADOR.", Toast.LENGTH_SHORT).show();
                    }
                });

                alerta = builder.create();
                alerta.show();

            }
        });

        LinearLayout trocos = findViewById(R.id.trocos);
        trocos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent InTrocosVolumes = new Intent(PVolumesActivity.this,PrecosPVolumeActivity.class);
                PVolumesActivity.this.startActivity(InTrocosVolumes);
            }
        });
    }
}
