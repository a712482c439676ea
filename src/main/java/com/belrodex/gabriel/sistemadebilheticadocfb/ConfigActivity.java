/*
 * Lets the user view and edit the device configuration stored through BilheteSQL. onResume opens
 * the database, binds the edit fields and fills them from getConfig. The save button first checks
 * the password field against a fixed value and closes the screen if it does not match. It then
 * parses the fields into a new CConfig, stopping with a message if a number is malformed, and
 * writes it with actualizarconfig before finishing.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belrodex.gabriel.sistemadebilheticadocfb.db.BilheteSQL;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CConfig;

public class ConfigActivity extends AppCompatActivity {
    /**
     * Assigned in onResume; the save handler reuses this same instance.
     */
    BilheteSQL ConDB;
    /**
     * Apart from Palavrapasse, all of these are bound in onResume, which runs before the user can
     * press save.
     */
    EditText Palavrapasse,Numerobilhete,Utilizador,Anoactual,Empresa,NumeroBagagem,TarifaBabagem,Dispositivo;


    public int ID = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);

        Palavrapasse = findViewById(R.id.Password);

        Button btnsalvar = findViewById(R.id.buttonSalvar);

        /*Configurar evento onclick para o botao salvar*/
        btnsalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Verificar se a palavra-passe está correcta
                if (!Palavrapasse.getText().toString().equals("sfb.android")){

                    Toast.makeText(v.getContext(),"Palavra-passe Incorrecta...", Toast.LENGTH_SHORT).show();
                    Palavrapasse.setText("");
                    finish();
                    return;
                }

                CConfig config = new CConfig();
                // Any field that is not a valid integer, or a valid decimal for the baggage fee,
                // throws NumberFormatException, for example an empty ticket number. The screen
                // then stays open for correction and nothing is written.
                try {
                    config.setNumero_bilhete(Integer.valueOf(Numerobilhete.getText().toString()));
                    config.setUtilizadorid(Integer.valueOf(Utilizador.getText().toString()));
                    config.setAno_actual(Integer.valueOf(Anoactual.getText().toString()));
                    config.setEmpresa(Empresa.getText().toString());
                    config.setNumero_bagagem(Integer.valueOf(NumeroBagagem.getText().toString()));
                    // Double.valueOf accepts a dot decimal such as "12.5" but rejects a comma, as
                    // in "12,5".
                    config.setTarifa_bagagem(Double.valueOf(TarifaBabagem.getText().toString()));
                    config.setDispositivo(Dispositivo.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(v.getContext(),"Valores numéricos inválidos...", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The whole CConfig built above is passed, so every setting is taken from the form
                // values.
                ConDB.actualizarconfig(config);
                ConDB.close();

                Toast.makeText(v.getContext(),"Configurações alteradas com sucesso.", Toast.LENGTH_SHORT).show();
                finish();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Done in onResume rather than onCreate, so the fields are reloaded from the database each
        // time the screen returns to the foreground.
        ConDB = new BilheteSQL(this);
        Numerobilhete = findViewById(R.id.edtnumerobilhete);
        Utilizador = findViewById(R.id.edtutilizador);
        Anoactual = findViewById(R.id.edtanoactual);
        Empresa = findViewById(R.id.edtempresa);
        NumeroBagagem = findViewById(R.id.edtnumerobagagem);
        TarifaBabagem = findViewById(R.id.edttarifabagagem);
        Dispositivo = findViewById(R.id.edtdispositivo);

        CConfig config = ConDB.getConfig();
        ConDB.close();

        // Numbers are shown with String.valueOf, so unchanged values parse back through
        // Integer.valueOf and Double.valueOf in the save handler.
        Numerobilhete.setText(String.valueOf(config.getNumero_bilhete()));
        Utilizador.setText(String.valueOf(config.getUtilizadorid()));
        Anoactual.setText(String.valueOf(config.getAno_actual()));
        Empresa.setText(config.getEmpresa());
        NumeroBagagem.setText(String.valueOf(config.getNumero_bagagem()));
        TarifaBabagem.setText(String.valueOf(config.getTarifa_bagagem()));
        Dispositivo.setText(config.getDispositivo());


    }
}
