/*
 * Shows and prints a per-class sales report for passenger tickets. onResume reloads the tickets
 * through BilheteSQL and builds four report texts from the BilheteQuant and BilheteValor arrays,
 * one entry per class at indices 0 to 2. It shows those texts and opens the Bluetooth printer
 * connection. The print button reuses the same texts and counts, so it depends on onResume having
 * run. onDestroy closes the printer connection.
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

public class RelatoriosActivity extends AppCompatActivity {

    int idUtilizador;
    CConfig ConfigSistema;
    /**
     * Built in onResume and passed unchanged to the printer, so the screen and the printout show
     * the same text.
     */
    String TextClasse1,TextClasse2,TextClasse3,TextClasseTotal;

    BilheteSQL bilhetesql;
    /**
     * Replaced by a new PrintModel on every resume, bound to the device stored in the config.
     */
    private PrintModel ImpressaoBT = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relatorios);


        Button BtnBluetooth = findViewById(R.id.ImprimirRelatorio);
        BtnBluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Total tickets across the three classes. With 0 + 0 + 0 the handler stops with a
                // toast before anything reaches the printer.
                int sum = bilhetesql.BilheteQuant[0]+bilhetesql.BilheteQuant[1]+bilhetesql.BilheteQuant[2];
                if(sum <= 0){
                    Toast.makeText(RelatoriosActivity.this,"Impossivel imprimir, não existem vendas...",Toast.LENGTH_LONG).show();
                    return;
                }

                int logo = 0;

                // Company "cfb" prints with its logo. "cfl" is refused here and the user is
                // pointed to the send action. Any other company prints with logo 0.
                if(ConfigSistema.getEmpresa().equals("cfb")){
                    logo = R.drawable.logocfb;
                }
                else if(ConfigSistema.getEmpresa().equals("cfl")){
                    Toast.makeText(RelatoriosActivity.this,"Para imprimir o relatório, use o botão: \"Enviar\" Vendas",Toast.LENGTH_LONG).show();
                    return;
                }

                if(ImpressaoBT.ImprimirRelatorioPassageiro(TextClasse1,TextClasse2,TextClasse3,TextClasseTotal,""+idUtilizador,bilhetesql.getConfig().getEmpresa(),logo,RelatoriosActivity.this.getResources()))
                {
                    Toast.makeText(RelatoriosActivity.this,"Relatorio de vendas impresso com sucesso.",Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(RelatoriosActivity.this,"Falha ao imprimir: "+ImpressaoBT.getEstado(),Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        bilhetesql = new BilheteSQL(this);

        // Has to run before the BilheteQuant and BilheteValor arrays are read below.
        bilhetesql.getlistabilhetess(); //Lista de todos os bilhetes

        ConfigSistema = bilhetesql.getConfig();
        ImpressaoBT = new PrintModel(ConfigSistema.getDispositivo());
        this.idUtilizador = ConfigSistema.getUtilizadorid(); //Obter o id do utilizador local...


        //Cria textos a serem mostrados nos Textviews e enviados se houver impressão
        DecimalFormat formato = new DecimalFormat("#,###.00");
        // The pattern "#,###.00" always gives two decimals and groups thousands. With default
        // locale symbols, 1234.5 becomes "1,234.50", and 0 becomes ".00" because the pattern has
        // no required integer digit.
        TextClasse1 = "Emitidos: "+bilhetesql.BilheteQuant[0]+"\nValor(AKZ): "+formato.format(bilhetesql.BilheteValor[0]);
        TextClasse2 = "Emitidos: "+bilhetesql.BilheteQuant[1]+"\nValor(AKZ): "+formato.format(bilhetesql.BilheteValor[1]);
        TextClasse3 = "Emitidos: "+bilhetesql.BilheteQuant[2]+"\nValor(AKZ): "+formato.format(bilhetesql.BilheteValor[2]);

        // Totals are summed from the three class entries, for example 2 + 1 + 0 tickets gives
        // "Total Emitidos: 3".
        int totalQuant = bilhetesql.BilheteQuant[0]+bilhetesql.BilheteQuant[1]+bilhetesql.BilheteQuant[2];
        double totalValor = bilhetesql.BilheteValor[0]+bilhetesql.BilheteValor[1]+bilhetesql.BilheteValor[2];
        TextClasseTotal  ="Total Emitidos: "+totalQuant+"\n"+formato.format(totalValor)+" AKZ";


        //Obter campos para textoview
        TextView Classe1 = findViewById(R.id.Classe1);
        TextView Classe2 = findViewById(R.id.Classe2);
        TextView Classe3 = findViewById(R.id.Classe3);
        TextView ClasseTotal = findViewById(R.id.ClasseTotal);

        Classe1.setText(TextClasse1);
        Classe2.setText(TextClasse2);
        Classe3.setText(TextClasse3);
        ClasseTotal.setText(TextClasseTotal);


        //Conecta o bluetooth do dispositivo
        BluetoothAdapter btAdapter;
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        // A VERSAODEMO below 2 connects to the printer; 2 and above only shows a notice.
        if (BilheteSQL.VERSAODEMO < 2){
            // With no adapter the method returns early, closing the database helper first.
            if (btAdapter == null) {
                Toast.makeText(this, "O Bluetooth não esta disponivel neste dispositivo.", Toast.LENGTH_LONG).show();
                bilhetesql.close();
                return;
            }
            if (!btAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The enable request is started without waiting for a result, so ConectarBT below
                // can run while Bluetooth is still off. Its status string is what the toast shows.
                startActivity(enableBtIntent);
            }
            Toast.makeText(this,ImpressaoBT.ConectarBT(),Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(this, "A VERSÃO DEMO NÃO IMPRIMI RELATÓRIO.", Toast.LENGTH_LONG).show();
        }



        // Runs on every path except the early return above, which closes the helper itself.
        bilhetesql.close();

    }

    @Override
    protected void onDestroy() {
        //Desconecta o dispositivo blutooth...
        Toast.makeText(this,ImpressaoBT.TerminarBT(),Toast.LENGTH_LONG).show();
        super.onDestroy();
    }
}
