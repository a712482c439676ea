/*
 * Shows the prices stored on the device and lets the user refresh them from the web service.
 * onCreate reads the prices through BilheteSQL into the field and binds them to a ListView when
 * there are any. Sincronizar shows a ProgressDialog and starts a thread that builds the URL from
 * the configured company and posts to the service. The thread parses the reply with CListaPrecos,
 * stores it with ActualizarListaPrecos and finishes the activity. On failure it shows an error
 * toast, and on both paths it then dismisses the dialog.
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
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CListaPrecos;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CPreco;
import com.belrodex.gabriel.sistemadebilheticadocfb.json.WebService;

import java.util.List;

public class PrecosActivity extends AppCompatActivity {

    /**
     * Holds the list read in onCreate; the sync thread's local variable of the same name does not
     * change it.
     */
    private List<CPreco> ListaPrecos;
    /**
     * Set in Sincronizar before the thread starts, which the thread's dismiss call relies on.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_precos);

        Button btnSincronizar = findViewById(R.id.buttonSincronizar);
        btnSincronizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sincronizar();
            }
        });

        BilheteSQL sql = new BilheteSQL(this);

        ListaPrecos = sql.getListaPrecos();

        // With no stored prices the ListView gets no adapter; the database is closed before
        // returning.
        if (ListaPrecos.size()==0) { sql.close(); return; }

        ArrayAdapter<CPreco> adaptador = new ArrayAdapter<CPreco>(this,android.R.layout.simple_list_item_1,ListaPrecos);

        ListView LIstViewPrecos = findViewById(R.id.LIstViewPrecos);
        LIstViewPrecos.setAdapter(adaptador);

        //fechando.
        sql.close();
    }

        public void Sincronizar(){
            Thread thread = new Thread(){
                @Override
                public void run() {
                    String urlWebService = "";

                    // A separate BilheteSQL is opened for this thread and closed on both the
                    // success and the error path.
                    BilheteSQL sql = new BilheteSQL(PrecosActivity.this);
                    CConfig config;
                    final List ListaPrecos;

                    config = sql.getConfig();

                    // The URL is the server base, the company from the config and the prices
                    // endpoint; VERSAODEMO equal to 1 uses the local server base.
                    urlWebService = getString(R.string.servidor_api) + config.getEmpresa() + getString(R.string.api_precos);

                    if (sql.VERSAODEMO==1)
                        urlWebService = getString(R.string.servidor_api_local) + config.getEmpresa() + getString(R.string.api_precos);

                    try {

                        WebService websevice = new WebService(urlWebService);

                        String response = websevice.PostAll(null);

                        // This local ListaPrecos shadows the field, so the parsed list is used
                        // only for saving and for the count in the toast.
                        ListaPrecos = new CListaPrecos().SetListaJson(response);

                        sql.ActualizarListaPrecos(ListaPrecos);

                        sql.close();

                        PrecosActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The count is the number of parsed prices, for example 12 parsed
                                // entries give "12 TROÇOS ACTUALIZADOS...".
                                Toast.makeText(getBaseContext(),String.valueOf(ListaPrecos.size()) + " TROÇOS ACTUALIZADOS...",Toast.LENGTH_SHORT).show();
                            }
                        });

                        // Closing the screen means a later visit shows the saved prices through
                        // onCreate.
                        PrecosActivity.this.finish();
                    } catch (Exception e) {

                        sql.close();
                        PrecosActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getBaseContext(),"Erro ao conectar o servidor remoto...",Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    // Runs after success and after the catch alike, because neither path returns
                    // early.
                    progressDialog.dismiss();

                }
            };

            progressDialog = new ProgressDialog();
            progressDialog.show(getSupportFragmentManager(),"Actualização");
            thread.start();
        }

}
