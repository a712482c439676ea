/*
 * Shows the stations stored on the device and lets the user refresh them from the web service.
 * onCreate loads the list through BilheteSQL and binds it to a ListView when it is not empty.
 * Sincronizar shows a ProgressDialog and starts a thread that builds the URL from the configured
 * company and posts to the service. The thread parses the reply with CListaEstacoes, replaces the
 * stored list with ActualizarListaEstacao and finishes the activity. On any exception it only
 * shows an error toast, and on both paths it dismisses the dialog.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.belrodex.gabriel.sistemadebilheticadocfb.db.BilheteSQL;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CConfig;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CListaEstacoes;
import com.belrodex.gabriel.sistemadebilheticadocfb.json.WebService;

import java.util.List;

public class EstacoesActivity extends AppCompatActivity {

    /**
     * Created in Sincronizar before the thread starts and dismissed by that thread.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_estacoes);

        Button btnSincronizar = findViewById(R.id.buttonSincronizar);
        btnSincronizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sincronizar();
            }
        });

        BilheteSQL sql = new BilheteSQL(this);

        List ListaEstacoes = sql.getListaEstacoes();

        // An empty list leaves the ListView without an adapter; the database is closed before the
        // early return.
        if (ListaEstacoes.size()<1) { sql.close(); return; }

        ArrayAdapter adaptador = new ArrayAdapter<>(this,android.R.layout.simple_list_item_1,ListaEstacoes);

        ListView LIstViewEstacoes = findViewById(R.id.LIstViewEstacoes);

        LIstViewEstacoes.setAdapter(adaptador);

        sql.close();
    }

    public void Sincronizar(){
        Thread thread = new Thread(){
            @Override
            public void run() {
                String urlWebService = "";

                // Opened on the worker thread itself, because the instance from onCreate has
                // already been closed.
                BilheteSQL sql = new BilheteSQL(EstacoesActivity.this);
                CConfig config;
                final List ListEstacoes;

                config = sql.getConfig();

                // The company from the saved config sits between the server base and the station
                // endpoint; VERSAODEMO equal to 1 swaps in the local server base.
                urlWebService = getString(R.string.servidor_api) + config.getEmpresa() + getString(R.string.api_estacoes);

                if (sql.VERSAODEMO==1)
                    urlWebService = getString(R.string.servidor_api_local) + config.getEmpresa() + getString(R.string.api_estacoes);

                try {

                    WebService websevice = new WebService(urlWebService);

                    String response = websevice.PostAll(null);

                    // A parse or network exception jumps to the catch, so the stored stations are
                    // left as they were.
                    ListEstacoes = new CListaEstacoes().SetListaJson(response);

                    sql.ActualizarListaEstacao(ListEstacoes);

                    sql.close();

                    EstacoesActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // ListEstacoes is final so this Runnable can read it; the count shown
                            // is the number of stations parsed from the reply.
                            Toast.makeText(getBaseContext(),String.valueOf(ListEstacoes.size()) + " ESTAÇÕES ACTUALIZADAS...",Toast.LENGTH_SHORT).show();
                        }
                    });

                    // Finishing lets the next visit reload the updated list in onCreate.
                    EstacoesActivity.this.finish();

                } catch (Exception e) {

                    sql.close();
                    EstacoesActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getBaseContext(),"Erro ao conectar o servidor remoto...",Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                // Runs after both the success and the error path, since the catch does not return.
                progressDialog.dismiss();

            }
        };

        progressDialog = new ProgressDialog();
        progressDialog.show(getSupportFragmentManager(),"Actualização");
        thread.start();
    }
}
