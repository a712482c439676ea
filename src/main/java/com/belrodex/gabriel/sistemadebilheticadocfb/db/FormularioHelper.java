/*
 * Turns what is typed into a sales screen into ticket entities. A constructor looks up the form
 * widgets of one of two activities, and a later call reads those widgets together with its
 * arguments and returns a filled CBilhete or CBilheteBagagem. The VendasActivity constructor binds
 * the adult and one-way radio buttons plus the date and passenger fields, which RegistrarBilhete
 * reads. The VendasPVolumeActivity constructor binds the wagon, product, date and passenger
 * fields, which RegistrarBilheteBagagem reads. Widgets are read when a method runs, so the result
 * reflects the form at that moment.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.db;

import android.widget.EditText;
import android.widget.RadioButton;

import com.belrodex.gabriel.sistemadebilheticadocfb.R;
import com.belrodex.gabriel.sistemadebilheticadocfb.VendasActivity;
import com.belrodex.gabriel.sistemadebilheticadocfb.VendasPVolumeActivity;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CBilhete;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CBilheteBagagem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FormularioHelper {

    /**
     * Widget references kept from construction; which ones are bound depends on the constructor
     * used, and the others keep Java's default null.
     */
    private EditText EditData;
    private EditText EditPassageiro;
    private RadioButton RadioAdulto;
    private RadioButton RadioIda;
    private EditText EditNumreroVagao;
    private EditText EditDesignacaoProduto;

    /**
     * Binds the widgets the baggage form reads; findViewById can only find them once this activity
     * has set its content view.
     */
    public FormularioHelper(VendasPVolumeActivity activity) {

        RadioAdulto = activity.findViewById(R.id.radioButtonAdulto);
        EditData = activity.findViewById(R.id.editTextData);
        EditPassageiro = activity.findViewById(R.id.editTextPassageiro);
        EditNumreroVagao = activity.findViewById(R.id.editTextNumeroVagao);
        EditDesignacaoProduto = activity.findViewById(R.id.editTextDesignacao);
    }

    /**
     * Binds the widgets the passenger-ticket form reads; the wagon and product fields are not
     * looked up here.
     */
    public FormularioHelper(VendasActivity activity) {
        RadioAdulto = activity.findViewById(R.id.radioButtonAdulto);
        RadioIda = activity.findViewById(R.id.radioButtonIda);
        EditData = activity.findViewById(R.id.editTextData);
        EditPassageiro = activity.findViewById(R.id.editTextPassageiro);
    }

    /**
     * Builds a passenger ticket from the arguments and the current form state, reading
     * RadioAdulto, RadioIda, EditPassageiro and EditData as bound by the VendasActivity
     * constructor.
     */
    public CBilhete RegistrarBilhete(int idViagem, int estacaoInicialObj, int estacaofinalObj, int classeObj, String classeNome, double valorBilhete, int idUtilizador) {
        CBilhete bilhete = new CBilhete();

        // The issue date is today in the device's default time zone, written as year-month-day
        // with dashes, while the travel date set at the end is the date field's text as typed.
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
        String dataActual = formato.format(new Date());
        bilhete.setBilhetedata(dataActual);
        bilhete.setEstacaoinicialid(estacaoInicialObj);
        bilhete.setEstacaofinalid(estacaofinalObj);
        bilhete.setClasseid(classeObj);
        // Ticket type code is 1 when the adult radio is checked and 2 otherwise, so an unchecked
        // adult button yields 2.
        if (RadioAdulto.isChecked())
            bilhete.setBilhetetipoid(1);
        else
            bilhete.setBilhetetipoid(2);
        // Trip type code is 1 when the one-way radio is checked and 3 otherwise; this method never
        // produces 2.
        if (RadioIda.isChecked())
            bilhete.setIdtipobilhete(1);
        else
            bilhete.setIdtipobilhete(3);
        bilhete.setIdvaigem(idViagem);
        // The inherited name receives the class name passed in, and CBilhete.toString prints it
        // after "Nº".
        bilhete.setNome(classeNome);
        bilhete.setPassageironome(EditPassageiro.getText().toString());
        bilhete.setBilhetepreco(valorBilhete);
        bilhete.setUtilizadorid(idUtilizador);
        bilhete.setData_viagem(EditData.getText().toString());

        return bilhete;
    }

    /**
     * Builds a baggage ticket from the arguments and the wagon, passenger, date and product fields
     * bound by the VendasPVolumeActivity constructor; idVendaPor becomes the trip id and usuarioId
     * the user id.
     */
    public CBilheteBagagem RegistrarBilheteBagagem(String nomeClasse, double precoBagagem, int usuarioId, int idVendaPor, int idTrocoBagagens, double pesoVolume) {
        CBilheteBagagem bagagem = new CBilheteBagagem();
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
        String dataActual = formato.format(new Date());
        bagagem.setNome(nomeClasse);
        bagagem.setBagagemPreco(precoBagagem);
        bagagem.setUsuarioLogin(usuarioId);
        bagagem.setIdViagem(idVendaPor);
        bagagem.setIdTrocoBagagens(idTrocoBagagens);
        bagagem.setNumeroVagao(EditNumreroVagao.getText().toString());
        bagagem.setPassageiroNome(EditPassageiro.getText().toString());
        bagagem.setBagagemPeso(pesoVolume);
        // The baggage date is the date field's text, not today's date.
        bagagem.setBagagemData(EditData.getText().toString());
        bagagem.setDesignacaoProduto(EditDesignacaoProduto.getText().toString());

        return bagagem;
    }

}
