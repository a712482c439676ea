/*
 * Sells a luggage (per-volume) ticket: the user picks a train and a route section, enters a
 * weight, sees the price, and emits. The price is recalculated whenever the section or the weight
 * changes, from the section's distance, the tariff in the stored config and the weight. Emitting
 * builds a ticket number from the config counter, creates the ticket through FormularioHelper,
 * prints it over Bluetooth and, if printing succeeds or the build is a demo, saves the ticket and
 * the advanced counter to the database. onResume prepares the Bluetooth printer, and onDestroy
 * ends the connection.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belrodex.gabriel.sistemadebilheticadocfb.btprinter.PrintModel;
import com.belrodex.gabriel.sistemadebilheticadocfb.db.BilheteSQL;
import com.belrodex.gabriel.sistemadebilheticadocfb.db.FormularioHelper;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CBilheteBagagem;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CCombio;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CConfig;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CListaComboios;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CListaTrocoBagagem;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CTrocoBagagem;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VendasPVolumeActivity extends AppCompatActivity {

    private FormularioHelper formularioHelper;
    private CCombio ComboioSelecionada;

    /**
     * Loaded from the database in onCreate; supplies the user id, ticket counter, year, tariff,
     * company code and printer device.
     */
    CConfig ConfigAPP;
    CTrocoBagagem TrocoBagagemSelecionada;
    private CListaComboios ListaComboios;
    private CListaTrocoBagagem ListaTrocosBagagens;
    private BilheteSQL bilhetesql;
    private PrintModel ImpressaoBT;

    private TextView textViewValorBilhete;
    private EditText EditPassageiro, EditDesignacao, EditVagao, EditPeso;
    private int idUtilizador;
    private String NumeroBilhete;
    /**
     * Peso is the weight typed by the user and ValorBilhete the last computed price, which the
     * emit button checks.
     */
    private double Peso, ValorBilhete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendas_pvolume);

        // Starts at weight 1, so the field shows "1.0" from String.valueOf.
        Peso = 1;
        formularioHelper = new FormularioHelper(this);
        ComboioSelecionada = new CCombio();
        TrocoBagagemSelecionada = new CTrocoBagagem();
        bilhetesql = new BilheteSQL(this);
        ListaComboios = new CListaComboios();
        ListaTrocosBagagens = new CListaTrocoBagagem();

        textViewValorBilhete = findViewById(R.id.TextViewValorBilhete);
        EditPassageiro = findViewById(R.id.editTextPassageiro);
        EditVagao = findViewById(R.id.editTextNumeroVagao);
        EditDesignacao = findViewById(R.id.editTextDesignacao);
        Spinner spinnerComboio = findViewById(R.id.spinnerComboio);
        Spinner spinnerClasse = findViewById(R.id.spinnerClasse);
        Spinner spinnerTroco = findViewById(R.id.spinnerTroco);
        final EditText editTextData = findViewById(R.id.editTextData);

        EditPeso = findViewById(R.id.editTextPeso);

        // Set before the TextWatcher is added below, so this first value does not trigger a price
        // calculation.
        EditPeso.setText(String.valueOf(Peso));

        ConfigAPP = bilhetesql.getConfig();

        SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd");
        Date DataNow = new Date();
        editTextData.setText(formatador.format(DataNow));

        ListaComboios.SetListArray(bilhetesql.getListaComboios());
        ListaTrocosBagagens.SetListArray(bilhetesql.getListaPrecosPVolumes());

        // Needs ConfigAPP already loaded, because the printer is built for the configured device.
        ImpressaoBT = new PrintModel(ConfigAPP.getDispositivo());
        ArrayAdapter<String> adaptadorComboios = new ArrayAdapter<>(VendasPVolumeActivity.this, R.layout.support_simple_spinner_dropdown_item, ListaComboios.ListaString());
        adaptadorComboios.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);

        spinnerComboio.setAdapter(adaptadorComboios);

        spinnerComboio.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions map directly to the list, because the spinner adapter was built from
                // ListaComboios.ListaString() in the same order.
                ComboioSelecionada = (CCombio) ListaComboios.ProcurarPosicao(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> adaptadorTrocos = new ArrayAdapter<>(VendasPVolumeActivity.this, R.layout.support_simple_spinner_dropdown_item, ListaTrocosBagagens.ListaString());
        adaptadorTrocos.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);

        spinnerTroco.setAdapter(adaptadorTrocos);

        spinnerTroco.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new section changes the distance, so the price is recomputed at once.
                TrocoBagagemSelecionada = (CTrocoBagagem) ListaTrocosBagagens.ProcurarPosicao(position);
                CalcularPreco();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button btnEmitir = findViewById(R.id.buttonemitir);
        btnEmitir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A price below 1, for example with weight 0 or no section priced yet, cancels the
                // sale.
                if (ValorBilhete >= 1) {
                    idUtilizador = ConfigAPP.getUtilizadorid();
                    // Built as counter-user/year: counter 15, user 3 and year value Y give
                    // "15-3/Y".
                    NumeroBilhete = ConfigAPP.getNumero_bagagem() + "-" + ConfigAPP.getUtilizadorid() + "/" + ConfigAPP.getAno_actual();
                    // The counter is advanced in memory before printing and is saved only in the
                    // two branches that register the ticket.
                    ConfigAPP.setNumero_bagagem(ConfigAPP.getNumero_bagagem() + 1);

                    CBilheteBagagem Bilhete = formularioHelper.RegistrarBilheteBagagem(NumeroBilhete, ValorBilhete, idUtilizador, ComboioSelecionada.getID(), TrocoBagagemSelecionada.getID(), Peso);
                    // Logo is chosen from the company code, one drawable for each of the two codes
                    // tested; any other code passes 0 to the printer.
                    int logoid = 0;
                    if (ConfigAPP.getEmpresa().equals("cfb"))
                        logoid = R.drawable.logocfb;
                    else if (ConfigAPP.getEmpresa().equals("cfl"))
                        logoid = R.drawable.logocfl;

                    if (ImpressaoBT.ImprimirBilheteBagagem(Bilhete,ComboioSelecionada.getNome(),TrocoBagagemSelecionada.getNome(), ConfigAPP.getEmpresa(), logoid, getResources())) {
                        // Ticket and updated config are saved only after a successful print.
                        bilhetesql.RegistrarBilheteBagagem(Bilhete);
                        bilhetesql.actualizarconfig(ConfigAPP);
                    } else
                        //registar bilhete quando a versão demo
                        if (BilheteSQL.VERSAODEMO > 1) {
                            bilhetesql.RegistrarBilheteBagagem(Bilhete);
                            bilhetesql.actualizarconfig(ConfigAPP);
                            Toast.makeText(VendasPVolumeActivity.this, "Bilhete registado com sucesso.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(VendasPVolumeActivity.this, "Bilhete não registado: " + ImpressaoBT.getEstado(), Toast.LENGTH_LONG).show();
                            bilhetesql.close();
                            return;
                        }
                    // Fields are reset only after a registered ticket; setting the weight back
                    // fires the TextWatcher and reprices.
                    LimparText();
                    bilhetesql.close();
                } else
                    Toast.makeText(VendasPVolumeActivity.this, "Venda cancelada. Troço não registado...", Toast.LENGTH_SHORT).show();
            }
        });
        EditPeso.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field, or one that is not yet a number such as ".", counts as weight 0,
                // which makes the price 0 and blocks emission.
                if (EditPeso.getText().length() != 0)
                    try {
                        Peso = Double.valueOf(EditPeso.getText().toString());
                    } catch (NumberFormatException e) {
                        Peso = 0;
                    }
                else Peso = 0;
                CalcularPreco();
            }
        });
    }

    private void CalcularPreco() {
        // Price is distance times tariff times weight: distance 120, tariff 2.5 and weight 3 give
        // 120 × 2.5 = 300, then 300 × 3 = 900.
        ValorBilhete = (TrocoBagagemSelecionada.getDistancia() * ConfigAPP.getTarifa_bagagem()) * Peso;
        // With this pattern 900 shows as "900.00" in an English locale, and 0 shows as ".00",
        // since no integer digit is required.
        DecimalFormat decimalFormat = new DecimalFormat("#,###.00");
        textViewValorBilhete.setText("Valor do Bilhete: " + decimalFormat.format(ValorBilhete));

    }

    @Override
    protected void onResume() {
        super.onResume();
        BluetoothAdapter Adaptador = BluetoothAdapter.getDefaultAdapter();


        //desatvar o acesso a impressora se a versão for demo
        if (BilheteSQL.VERSAODEMO < 2) {
            if (Adaptador == null)
                Toast.makeText(this, "O Bluetooth não esta disponivel neste dispositivo.", Toast.LENGTH_LONG).show();
            else {
                if (!Adaptador.isEnabled()) {
                    Intent EnableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // Asks the user to turn Bluetooth on; ConectarBT is called right after,
                    // without waiting for the answer.
                    startActivity(EnableBTIntent);
                }
                Toast.makeText(this, ImpressaoBT.ConectarBT(), Toast.LENGTH_SHORT).show();
            }
        } else
            Toast.makeText(this, "A VERSÃO DEMO NÃO IMPRIMI BILHETE.", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        // Shows the message TerminarBT returns when it closes the printer connection.
        Toast.makeText(this, ImpressaoBT.TerminarBT(), Toast.LENGTH_LONG).show();
        super.onDestroy();
    }

    private void LimparText(){
        EditPassageiro.setText("");
        EditDesignacao.setText("");
        // The wagon field goes back to "0" and the weight to "1.0", the same weight as at start.
        EditVagao.setText("0");
        EditPeso.setText("1.0");
    }
}
