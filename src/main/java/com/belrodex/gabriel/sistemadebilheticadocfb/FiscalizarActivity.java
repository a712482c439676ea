/*
 * Checks a scanned ticket code on the spot. The button starts a ZXing scan through
 * IntentIntegrator, and the result comes back in onActivityResult. There the scanned text is
 * compared with today's date, formatted as yyyy-MM-dd and passed through PrintModel.ReplaceAll. A
 * match shows the authentic image in green, other content shows the false image in red, and a
 * cancelled or empty scan shows only a toast.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.belrodex.gabriel.sistemadebilheticadocfb.btprinter.PrintModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FiscalizarActivity extends AppCompatActivity implements View.OnClickListener {

    private Button scanBtn;
    private TextView TextEstado;
    private ImageView Image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fiscalizar);

        TextEstado = findViewById(R.id.TextEstado);
        Image = findViewById(R.id.ImageEstado);

        Button btnSincronizar = findViewById(R.id.buttonSincronizar);
        // The activity itself is the listener, so onClick checks the view id.
        btnSincronizar.setOnClickListener(this);

        Image.setImageResource(R.drawable.prontoparascanear);
        TextEstado.setText("Pronto para Scanear");
        TextEstado.setTextColor(Color.BLUE);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.buttonSincronizar){
            IntentIntegrator scanIntegrator = new IntentIntegrator(this);
            // Opens the scanner; its result is delivered to onActivityResult below.
            scanIntegrator.initiateScan();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // parseActivityResult returns null for results that did not come from IntentIntegrator,
        // and null contents mean the scan was cancelled; both cases fall to the toast.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanningResult != null && scanningResult.getContents() != null) {

            // The date is read from the device clock when the result arrives, not when the scan
            // started.
            String DataActual = PrintModel.ReplaceAll(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            String DataBilhetes = scanningResult.getContents();

            // Exact string equality, so any other text, including a code made from an earlier
            // day's date, gives the false result.
            if (DataBilhetes.equals(DataActual)){

                Image.setImageResource(R.drawable.ic_fiscalizar_autentico);
                TextEstado.setText("Bilhete Autêntico");
                TextEstado.setTextColor(Color.GREEN);

            }else{

                Image.setImageResource(R.drawable.ic_fiscalizar_falso);
                TextEstado.setText("Atenção. Este Bilhete é Falso");
                TextEstado.setTextColor(Color.RED);

            }

        }else{

            Toast toast = Toast.makeText(getApplicationContext(), "Não foi possivel receber dados do scaner!", Toast.LENGTH_SHORT);
            toast.show();

        }
    }
}
