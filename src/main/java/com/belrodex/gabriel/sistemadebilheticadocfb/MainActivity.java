/*
 * Home screen of the ticketing app. After inflating activity_main, it ties each of nine menu views
 * to the activity it opens, and a tap starts that activity with an intent that has no extras. The
 * Abrir calls must follow setContentView, since findViewById needs the inflated layout.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Abrir(R.id.bilhetes, BilhetesActivity.class);
        Abrir(R.id.pvolumes, PVolumesActivity.class);
        Abrir(R.id.estacoes, EstacoesActivity.class);
        Abrir(R.id.comboios, ComboioActivity.class);
        Abrir(R.id.cartao, CartaoConsultaActivity.class);
        Abrir(R.id.fiscalizar, FiscalizarActivity.class);
        Abrir(R.id.config, ConfigActivity.class);
        Abrir(R.id.sobre, SobreActivity.class);
        Abrir(R.id.update, UpdateActivity.class);
    }

    /**
     * The target class is captured by the anonymous listener. If id is not in the layout,
     * findViewById returns null and the setOnClickListener call throws.
     */
    private void Abrir(int id, final Class<?> ecra) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(MainActivity.this, ecra);
                MainActivity.this.startActivity(mIntent);
            }
        });
    }
}
