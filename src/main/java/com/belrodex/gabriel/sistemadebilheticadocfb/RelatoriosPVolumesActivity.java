/*
 * Shows and prints the total of baggage and volume sales. onResume loads the baggage tickets
 * through BilheteSQL and builds one total text from BilheteBagagemQuant and BilheteBagagemValor.
 * It shows that text and opens the Bluetooth printer connection. The print button reuses the text
 * and the count, so it depends on onResume having run. onDestroy closes the printer connection.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belrodex.gabriel.sistemadebilheticadocfb.btprinter.PrintModel;
import com.belrodex.gabriel.sistemadebilheticadocfb.db.BilheteSQL;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CConfig;

import java.text.DecimalFormat;

public class RelatoriosPVolumesActivity extends AppCompatActivity {

    int idUtilizador;
    CConfig ConfigSistema;
    String TextClasseTotal;

    BilheteSQL bilhetesql;
    /**
     * Replaced by a new PrintModel on every resume, bound to the device stored in the config.
     */
    private PrintModel ImpressaoBT = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relatorios_pvolumes);

        Button BtnBluetooth = findViewById(R.id.ImprimirRelatorio);
        BtnBluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A count of zero or less means there is nothing to print, so the handler stops
                // before touching the printer.
                if(bilhetesql.BilheteBagagemQuant <= 0){
                    Toast.makeText(RelatoriosPVolumesActivity.this,"Impossivel imprimir, não existem vendas...",Toast.LENGTH_LONG).show();
                    return;
                }

                int logo = 0;

                // Unlike the passenger report, both "cfb" and "cfl" print here, each with its own
                // logo. Any other company prints with logo 0.
                if(ConfigSistema.getEmpresa().equals("cfb")){
                    logo = R.drawable.logocfb;
                }
                else if(ConfigSistema.getEmpresa().equals("cfl")){
                    logo = R.drawable.logocfl;
                }

                if(ImpressaoBT.ImprimirRelatorioPVolumes(TextClasseTotal,""+idUtilizador,ConfigSistema.getEmpresa(),logo,RelatoriosPVolumesActivity.this.getResources()))
                {
                    Toast.makeText(RelatoriosPVolumesActivity.this,"Relatorio de vendas impresso com sucesso.",Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(RelatoriosPVolumesActivity.this,"Falha ao imprimir: "+ImpressaoBT.getEstado(),Toast.LENGTH_SHORT).show();
                }


            }
        });



    }


    @Override
    protected void onResume() {
        super.onResume();

        bilhetesql = new BilheteSQL(this);

        // Has to run before BilheteBagagemQuant and BilheteBagagemValor are read below.
        bilhetesql.getlistaBilheteBagagens(); //Lista de todos os bagens-volumes

        ConfigSistema = bilhetesql.getConfig();
        this.idUtilizador = ConfigSistema.getUtilizadorid(); //Obter o id do utilizador local...
        ImpressaoBT = new PrintModel(ConfigSistema.getDispositivo());


        //Cria textos a serem mostrados nos Textviews e enviados se houver impressão
        DecimalFormat formato = new DecimalFormat("#,###.00");
        double totalValor = bilhetesql.BilheteBagagemValor;
        // With default locale symbols, 3 volumes worth 1500 give "Total Emitidos: 3\n1,500.00
        // AKZ". A value of 0 formats as ".00" because "#,###.00" has no required integer digit.
        TextClasseTotal  ="Total Emitidos: "+bilhetesql.BilheteBagagemQuant+"\n"+formato.format(totalValor)+" AKZ";


        //Obter campos para textoview
        TextView ClasseTotal = findViewById(R.id.ClasseTotalBagagens);
        ClasseTotal.setText(TextClasseTotal);



        //Conecta o bluetooth do dispositivo
        BluetoothAdapter btAdapter;
        btAdapter = BluetoothAdapter.getDefaultAdapter();

        // A VERSAODEMO below 2 connects to the printer; 2 and above only shows a notice.
        if (BilheteSQL.VERSAODEMO < 2){
            if (btAdapter == null) {
                Toast.makeText(this, "O Bluetooth não esta disponivel neste dispositivo.", Toast.LENGTH_LONG).show();
                bilhetesql.close();
                return;
            }
            if (!btAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The enable request is started without waiting for a result, so ConectarBT below
                // can run while Bluetooth is still off.
                startActivity(enableBtIntent);
            }

            Toast.makeText(this,ImpressaoBT.ConectarBT(),Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(this, "A VERSÃO DEMO NÃO IMPRIMI RELATÓRIO.", Toast.LENGTH_LONG).show();
        }

        // Runs on every path except the missing-adapter return, which closes the helper itself.
        bilhetesql.close();

    }

    @Override
    protected void onDestroy() {
        //Desconecta o dispositivo blutooth...
        Toast.makeText(this,ImpressaoBT.TerminarBT(),Toast.LENGTH_LONG).show();
        super.onDestroy();
    }
}
