/*
 * Shows the locally stored per-volume price list and lets the user replace it from the server.
 * onCreate reads the list through BilheteSQL and binds it to the ListView. The sync button calls
 * Sincronizar, which shows ProgressDialog on the UI thread. A worker thread then fetches JSON,
 * parses it into CTrocoBagagem items, writes them through BilheteSQL and finishes the activity.
 * The dialog field is assigned before the thread starts, so the worker can dismiss it on either
 * outcome.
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
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CListaTrocoBagagem;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CTrocoBagagem;
import com.belrodex.gabriel.sistemadebilheticadocfb.json.WebService;

import java.util.List;

public class PrecosPVolumeActivity extends AppCompatActivity {
    /**
     * Filled once in onCreate. Sincronizar does not refresh it, because a successful sync closes
     * the screen instead.
     */
    private List<CTrocoBagagem> ListaPrecos;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_precos_pvolume);


        Button BtnSincronizar = findViewById(R.id.buttonSincronizar);
        BtnSincronizar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Sincronizar();
            }
        });


        BilheteSQL bilhetesqlhelper = new BilheteSQL(this);
        ListaPrecos = bilhetesqlhelper.getListaPrecosPVolumes();

        // With no stored prices the ListView gets no adapter, and the screen stays empty until a
        // sync brings data.
        if(ListaPrecos.size() == 0){ //Lista vasia
            bilhetesqlhelper.close();
            return;
        }

        // simple_list_item_1 shows each CTrocoBagagem through its toString.
        ArrayAdapter lista_adapter = new ArrayAdapter<CTrocoBagagem>(this,android.R.layout.simple_list_item_1,ListaPrecos);
        ((ListView)findViewById(R.id.LIstViewPrecos)).setAdapter(lista_adapter);

        bilhetesqlhelper.close();

    }


    public void Sincronizar() {
        Thread sincronizar = new Thread() {
            public void run() {
                BilheteSQL bilhetesqlhelper = new BilheteSQL(PrecosPVolumeActivity.this);
                CConfig config = bilhetesqlhelper.getConfig();

                // The URL is the base server string, then the company code from the config, then
                // the per-volume path. The local variant below differs only in its base.
                final String url = PrecosPVolumeActivity.this.getString(R.string.servidor_api)+config.getEmpresa()+ PrecosPVolumeActivity.this.getString(R.string.api_pvolumes);
                final String url_local = PrecosPVolumeActivity.this.getString(R.string.servidor_api_local)+config.getEmpresa()+ PrecosPVolumeActivity.this.getString(R.string.api_pvolumes);
                try {
                    // VERSAODEMO equal to 1 selects the local server; any other value selects the
                    // remote one.
                    WebService ws = new WebService((BilheteSQL.VERSAODEMO == 1) ? url_local : url);
                    String dados_json = ws.PostAll(null);
                    final List Lista_adicionada = new CListaTrocoBagagem().SetListaJson(dados_json);

                    bilhetesqlhelper.ActualizarListaTrocoBagagens(Lista_adicionada);
                    bilhetesqlhelper.close();

                    // This code runs on the worker thread, so each toast has to be posted to the
                    // UI thread.
                    PrecosPVolumeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PrecosPVolumeActivity.this.getBaseContext(),""+ Lista_adicionada.size() + " TROÇOS ACTUALIZADOS...",Toast.LENGTH_LONG).show();
                        }
                    });


                    // The screen closes after a successful sync, so the new list is only seen when
                    // the screen is opened again.
                    PrecosPVolumeActivity.this.finish();
                }
                catch (Exception e){
                    bilhetesqlhelper.close();
                    PrecosPVolumeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PrecosPVolumeActivity.this.getBaseContext(),"Erro ao conectar o servidor remoto...", Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                // Reached after the success path and after any caught exception, so the blocking
                // dialog is taken down in both cases.
                progressDialog.dismiss();
            }
        };

        progressDialog = new ProgressDialog();
        progressDialog.show(getSupportFragmentManager(),"Actualização");
        sincronizar.start();

    }
}
