/*
 * Ticket sales screen. onCreate loads stations, prices, trains and the app config from BilheteSQL
 * and fills the spinners. Each spinner or radio change stores the current choice in a field, and
 * every change except the train recomputes the fare through CalcularPreco. The emit button checks
 * the fare and the stations, then either hands the fare to CartaovipActivity or numbers, prints
 * and stores a ticket. The Bluetooth printer session is opened in onResume through PrintModel and
 * ended in onDestroy.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belrodex.gabriel.sistemadebilheticadocfb.btprinter.PrintModel;
import com.belrodex.gabriel.sistemadebilheticadocfb.db.BilheteSQL;
import com.belrodex.gabriel.sistemadebilheticadocfb.db.FormularioHelper;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CBilhete;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CClasses;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CCombio;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CConfig;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CEstacao;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CListaClasses;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CListaComboios;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CListaEstacoes;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CListaPrecos;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VendasActivity extends AppCompatActivity {

    private BilheteSQL bilhetesql;
    private CEstacao EstacaoOrigem,EstacaoDestino;
    private CClasses ClasseSelecionada;
    private CCombio ComboioSelecionada;
    private FormularioHelper formularioHelper;
    /**
     * The shared config. The emit handler reads the ticket counter, user ID, year and company from
     * it, advances the counter in memory, and writes it back with actualizarconfig only when the
     * ticket is stored.
     */
    CConfig ConfigAPP;
    private CListaEstacoes ListaEstacoes;
    private CListaComboios ListaComboios;
    private CListaClasses ListaClasses;
    private CListaPrecos ListaPrecos;
    private TextView textViewValorBilhete;
    /**
     * The last fare computed by CalcularPreco. The emit handler reads it both to block a sale and
     * to record or pass on the price.
     */
    private double ValorBilhete;
    private EditText EditPassageiro;
    private Spinner spinnerDestino,spinnerOrigem;
    private RadioButton RadioCrianca,RadioIda,RadioCartao;
    private RadioGroup RadioGroupTipoBilhete,RadioGroupTipoViagem;
    private PrintModel ImpressaoBT;
    private int idUtilizador;
    private String NumeroBilhete;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendas);

        formularioHelper = new FormularioHelper(this);
        // Empty entities are made before any spinner reports a choice, so CalcularPreco and the
        // emit handler have objects to read even if they run before every spinner has reported.
        EstacaoOrigem = new CEstacao();
        EstacaoDestino = new CEstacao();
        ComboioSelecionada = new CCombio();
        ClasseSelecionada = new CClasses();
        bilhetesql = new BilheteSQL(this);
        ListaPrecos = new CListaPrecos();
        ListaClasses = new CListaClasses();
        ListaComboios = new CListaComboios();
        ListaEstacoes = new CListaEstacoes();

        textViewValorBilhete = findViewById(R.id.TextViewValorBilhete);
        EditPassageiro = findViewById(R.id.editTextPassageiro);
        spinnerDestino = findViewById(R.id.spinnerDestino);
        spinnerOrigem = findViewById(R.id.spinnerOrigem);
        RadioCrianca = findViewById(R.id.radioButtonCrianca);
        RadioIda = findViewById(R.id.radioButtonIda);
        RadioCartao = findViewById(R.id.radioButtonCartaoVIP);
        RadioGroupTipoBilhete = findViewById(R.id.radioGroupTipoBilhete);
        RadioGroupTipoViagem = findViewById(R.id.radioGroupTipoViagem);
        Spinner spinnerComboio = findViewById(R.id.spinnerComboio);
        Spinner spinnerClasse = findViewById(R.id.spinnerClasse);

        final EditText editTextData = findViewById(R.id.editTextData);
        final EditText EditHora = findViewById(R.id.editTextHora);
        final SimpleDateFormat formatoData = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = new Date();
        // The date field starts at today's date in yyyy-MM-dd form. The emit handler does not read
        // it; it sends only the hour field to the printer.
        editTextData.setText(formatoData.format(currentDate));

        ListaEstacoes.SetListArray(bilhetesql.getListaEstacoes());
        ListaPrecos.SetListArray(bilhetesql.getListaPrecos());
        ListaComboios.SetListArray(bilhetesql.getListaComboios());
        ConfigAPP = bilhetesql.getConfig();
        // The printer model is bound to the device stored in the config, so ConfigAPP must be
        // loaded first.
        ImpressaoBT = new PrintModel(ConfigAPP.getDispositivo());

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(VendasActivity.this, R.layout.support_simple_spinner_dropdown_item, ListaClasses.ListaString());
        dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinnerClasse.setAdapter(dataAdapter);
        spinnerClasse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions map straight into ListaClasses, because the adapter was built from
                // ListaClasses.ListaString in the same order.
                ClasseSelecionada = (CClasses) ListaClasses.ProcurarPosicao(i);
                CalcularPreco(ConfigAPP.getEmpresa());
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        dataAdapter = new ArrayAdapter<String>(VendasActivity.this, R.layout.support_simple_spinner_dropdown_item, ListaComboios.ListaString());
        dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinnerComboio.setAdapter(dataAdapter);
        spinnerComboio.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The train choice does not change the fare, so no recompute happens here.
                ComboioSelecionada = (CCombio) ListaComboios.ProcurarPosicao(i);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        // This adapter is shared by the destination spinner and the origin spinner, so one
        // position means the same ListaEstacoes entry in both.
        dataAdapter = new ArrayAdapter<String>(VendasActivity.this, R.layout.support_simple_spinner_dropdown_item, ListaEstacoes.ListaString());
        dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinnerDestino.setAdapter(dataAdapter);
        spinnerDestino.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                EstacaoDestino = (CEstacao) ListaEstacoes.ProcurarPosicao(i);
                CalcularPreco(ConfigAPP.getEmpresa());
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinnerOrigem.setAdapter(dataAdapter);
        spinnerOrigem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                EstacaoOrigem = (CEstacao) ListaEstacoes.ProcurarPosicao(i);
                CalcularPreco(ConfigAPP.getEmpresa());
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        findViewById(R.id.buttonemitir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order. A fare below 1 stops the sale, which covers a route
                // with no price. Equal spinner positions, meaning the same station, stop it next.
                // A checked VIP card sends only the fare to CartaovipActivity, and nothing is
                // numbered, printed or stored here.
                if(ValorBilhete<1){
                    Toast.makeText(VendasActivity.this, "Venda cancelada. Troço não registado...", Toast.LENGTH_SHORT).show();
                }else if(spinnerDestino.getSelectedItemPosition() == spinnerOrigem.getSelectedItemPosition()){
                    Toast.makeText(VendasActivity.this, "A estação de origem e destino devem ser diferentes...", Toast.LENGTH_SHORT).show();
                } else  if(RadioCartao.isChecked()){
                    Intent intent = new Intent(VendasActivity.this, CartaovipActivity.class);
                    intent.putExtra("ValorBilhete",ValorBilhete);
                    startActivity(intent);
                }else {
                    idUtilizador = ConfigAPP.getUtilizadorid();
                    // The number takes the form counter-userID/year. For example, counter 15, user
                    // 3 and ano_actual 7 give "15-3/7".
                    NumeroBilhete = ConfigAPP.getNumero_bilhete()+"-"+ConfigAPP.getUtilizadorid()+"/"+ConfigAPP.getAno_actual();
                    // The counter advances before printing. If the ticket is not stored, the
                    // higher value still stays in this activity's ConfigAPP for the next attempt.
                    ConfigAPP.setNumero_bilhete(ConfigAPP.getNumero_bilhete() + 1);
                    CBilhete bilhete = formularioHelper.RegistrarBilhete(ComboioSelecionada.getID(),EstacaoOrigem.getID(),EstacaoDestino.getID(),ClasseSelecionada.getID(),NumeroBilhete,ValorBilhete,idUtilizador);
                    // The logo resource is picked by company code, and 0 is passed for any company
                    // other than cfb or cfl.
                    int Icon;
                    if (ConfigAPP.getEmpresa().equals("cfb")) {
                        Icon = R.drawable.logocfb;
                    } else if (ConfigAPP.getEmpresa().equals("cfl")) {
                        Icon = R.drawable.logocfl;
                    } else {
                        Icon = 0;
                    }
                    // The ticket is stored, the passenger field cleared and the advanced counter
                    // saved only if printing reports success. In a demo build (VERSAODEMO above
                    // 0), a failed print still stores the ticket and confirms it. Otherwise a
                    // toast gives the printer's status and nothing is saved.
                    if(ImpressaoBT.ImprimirBilhetePassageiro(bilhete, ComboioSelecionada.getNome(),EstacaoOrigem.getNome(),EstacaoDestino.getNome(), ConfigAPP.getEmpresa(),Icon,getResources(),EditHora.getText().toString())){
                        bilhetesql.Registrar(bilhete);
                        EditPassageiro.setText("");
                        bilhetesql.actualizarconfig(ConfigAPP);
                    }else{
                        if(BilheteSQL.VERSAODEMO > 0){
                            bilhetesql.Registrar(bilhete);
                            EditPassageiro.setText("");
                            bilhetesql.actualizarconfig(ConfigAPP);
                            Toast.makeText(VendasActivity.this, "Bilhete registado com sucesso.", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(VendasActivity.this, "Bilhete não registado: " + ImpressaoBT.getEstado(), Toast.LENGTH_LONG).show();
                        }
                    }
                    // The database helper is closed after every non-VIP sale attempt, whatever its
                    // outcome.
                    bilhetesql.close();
                }
            }
        });

        // Changing the ticket type or the trip type recomputes the fare, because both radio states
        // feed the multipliers in CalcularPreco.
        RadioGroupTipoBilhete.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup rGroup, int checkedId)
                    {
                        CalcularPreco(ConfigAPP.getEmpresa());
                    }
                });
        RadioGroupTipoViagem.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup rGroup, int checkedId)
                    {
                        CalcularPreco(ConfigAPP.getEmpresa());
                    }
                });
    }

    /**
     * Fare = base price × class factor × trip factor × age factor. For cfb, the base depends only
     * on origin and destination, and class IDs 1 and 3 swap factors, while other IDs use their own
     * ID. For cfl, the base also depends on the class and the class factor is 1. Any other company
     * gives a base of 0. The trip factor is 1 if RadioIda is checked and 10 otherwise; a child
     * halves the fare. Example: cfb, base 100, class ID 1 (factor 3), RadioIda unchecked, child:
     * 100×3×10×0.5 = 1500, shown as "1,500.00".
     */
    private void CalcularPreco(String Empresa){
        double PrecoBasico;
        int Classe=ClasseSelecionada.getID();

        if (Empresa.equals("cfb")) {
            PrecoBasico = ListaPrecos.ProcurarPreco(EstacaoOrigem.getID(),EstacaoDestino.getID()).getValor();
            if(ClasseSelecionada.getID() == 1){
                Classe = 3;
            }else if(ClasseSelecionada.getID() == 3){
                Classe = 1;
            }
        } else if (Empresa.equals("cfl")) {
            PrecoBasico = ListaPrecos.ProcurarPreco(EstacaoOrigem.getID(),EstacaoDestino.getID(),ClasseSelecionada.getID()).getValor();
            Classe = 1;
        }else{
            PrecoBasico = 0;
        }

        if(PrecoBasico < 1) {
            ValorBilhete = 0;
        }
        ValorBilhete = (PrecoBasico *  Classe) * ((RadioIda.isChecked()) ? 1 : 10) * (RadioCrianca.isChecked() ? 0.50 : 1);
        // With the pattern "#,###.00", a fare of 0 shows as ".00", and the separators follow the
        // device locale.
        DecimalFormat formato = new DecimalFormat("#,###.00");
        textViewValorBilhete.setText("Valor do Bilhete: " + formato.format(ValorBilhete));
    }

    @Override
    protected void onResume() {
        super.onResume();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is handled only when VERSAODEMO is below 2. If Bluetooth is off, the system
        // enable request starts, but the connect attempt runs at once without waiting for the
        // answer. The connect attempt repeats each time the screen resumes, for example after
        // returning from that request or from CartaovipActivity.
        if(BilheteSQL.VERSAODEMO<2) {
            if(bluetoothAdapter == null) {
                Toast.makeText(this, "O Bluetooth não esta disponivel neste dispositivo.", Toast.LENGTH_LONG).show();
            }else{
                if(!bluetoothAdapter.isEnabled()){
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivity(intent);
                }
                Toast.makeText(this,ImpressaoBT.ConectarBT(), Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(this, "A VERSÃO DEMO NÃO IMPRIMI BILHETE.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // TerminarBT returns a message that is shown as a toast before the activity is torn down.
        Toast.makeText(this,ImpressaoBT.TerminarBT(), Toast.LENGTH_LONG).show();
        super.onDestroy();
    }
}
