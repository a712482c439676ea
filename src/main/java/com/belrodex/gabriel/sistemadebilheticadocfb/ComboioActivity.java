/*
 * Shows the train list stored on the device and lets the user refresh it from the web service.
 * onCreate reads the list through BilheteSQL and binds it to a ListView with a plain ArrayAdapter.
 * Sincronizar runs the download on a background thread. That thread builds the URL from the
 * configured company and posts to the service. It then parses the JSON reply with CListaComboios,
 * saves it with ActualizarListaComboios and finishes the activity. A ProgressDialog is shown
 * before the thread starts and the thread dismisses it when it ends, on success or failure.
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
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CCombio;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CConfig;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CListaComboios;
import com.belrodex.gabriel.sistemadebilheticadocfb.json.WebService;

import java.util.List;

public class ComboioActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate from the local database; the sync thread works on its own local list
     * instead.
     */
    private List<CCombio> ListaComboios;
    private BilheteSQL bilhetesql;
    /**
     * Created and shown in Sincronizar before the thread starts, so it already exists when the
     * thread dismisses it.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comboio);

        Button btnSincronizar = findViewById(R.id.buttonSincronizar);
        btnSincronizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sincronizar();
            }
        });

        //Obtendo a lista de comboios
        bilhetesql = new BilheteSQL(this);
        ListaComboios = bilhetesql.getListaComboios();
        // With no stored trains the adapter is never attached and the screen shows only the sync
        // button; the database is still closed before returning.
        if (ListaComboios.size()==0) { bilhetesql.close(); return; }

        ArrayAdapter<CCombio> adaptador = new ArrayAdapter<CCombio>(this,android.R.layout.simple_list_item_1,ListaComboios);
        ListView LIstViewComboios = findViewById(R.id.LIstViewComboios);
        LIstViewComboios.setAdapter(adaptador);

        bilhetesql.close();
    }

    public void Sincronizar(){
        Thread thread = new Thread(){
            @Override
            public void run() {
                String urlWebService = "";

                // A new BilheteSQL is opened on this thread because the one from onCreate is
                // already closed; both the success and the error path close it.
                BilheteSQL sql = new BilheteSQL(ComboioActivity.this);
                CConfig config;
                final List ListaCombios;

                config = sql.getConfig();

                // The URL is the server base, then the company from the saved config, then the
                // train endpoint; when VERSAODEMO is 1 the local server base replaces the first
                // part.
                urlWebService = getString(R.string.servidor_api) + config.getEmpresa() + getString(R.string.api_comboios);

                if (sql.VERSAODEMO==1)
                    urlWebService = getString(R.string.servidor_api_local) + config.getEmpresa() + getString(R.string.api_comboios);

                try {

                    WebService websevice = new WebService(urlWebService);

                    // The whole reply comes back as one string, which the next line parses as
                    // JSON.
                    String response = websevice.PostAll(null);

                    ListaCombios = new CListaComboios().SetListaJson(response);

                    sql.ActualizarListaComboios(ListaCombios);

                    sql.close();

                    ComboioActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getBaseContext(),String.valueOf(ListaCombios.size()) + " COMBOIOS ACTUALIZADOS...",Toast.LENGTH_SHORT).show();
                        }
                    });

                    // Finishing on success means reopening the screen runs onCreate again and
                    // shows the refreshed list.
                    ComboioActivity.this.finish();
                } catch (Exception e) {

                    sql.close();
                    ComboioActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getBaseContext(),"Erro ao conectar o servidor remoto...",Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                // Reached after both success and failure, because the catch block does not return.
                progressDialog.dismiss();

            }
        };

        progressDialog = new ProgressDialog();
        progressDialog.show(getSupportFragmentManager(),"Actualização");
        thread.start();
    }

}
