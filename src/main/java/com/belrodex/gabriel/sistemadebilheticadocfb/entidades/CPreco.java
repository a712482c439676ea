/*
 * Models one fare: origin and destination station IDs used for lookups, their display names, a
 * class number and a whole-number price. It is normally filled from a JSON object by SetValorJson,
 * and toString formats it for display.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.entidades;

import org.json.JSONException;
import org.json.JSONObject;

public class CPreco extends CBilhetica{

    private int Valor=0;
    private int EstacaoFinal=0;
    private int EstacaoInicial=0;
    private int Classe=0;
    private String Origem="";
    private String Destino="";

    /**
     * A zero ID, an empty name and zeroed fields give the blank fare that ProcurarPreco returns on
     * a miss.
     */
    public CPreco (){
        super(0,"");
    }

    public void setEstacaoFinal(int estacaoFinal) {
        EstacaoFinal = estacaoFinal;
    }

    public int getValor() {
        return Valor;
    }

    public void setValor(int valor) {
        Valor = valor;
    }

    public int getEstacaoInicial() {
        return EstacaoInicial;
    }

    public void setEstacaoInicial(int estacaoInicial) {
        EstacaoInicial = estacaoInicial;
    }
    public int getEstacaoFinal() {
        return EstacaoFinal;
    }


    /**
     * Fields are assigned in order, so a missing key leaves earlier fields updated and later ones
     * unchanged, and the method returns false rather than throwing.
     */
    public boolean SetValorJson(JSONObject json){
        try {
            this.setID(json.getInt("Idprecos"));

            this.EstacaoInicial = json.getInt("estacaoorigem");
            this.EstacaoFinal= json.getInt("estacaodestino");
            this.Origem=json.getString("estacao_origem");
            this.Destino=json.getString("estacao_destino");
            this.Classe=json.getInt("idclasse");
            this.Valor=json.getInt("preco");
            return true;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public String toString(){
        // Example: origin A, destination B, class 1 and price 300 give "A -> B  /  1ª Classe  /
        // Valor: 300 AKZ".
        return this.Origem+" -> "+this.Destino+"  /  "+this.Classe+"ª Classe"+"  /  Valor: "+this.Valor+" AKZ";
    }

    public String getOrigem(){

        return this.Origem;
    }
    public void setOrigem(String origem) {
        Origem = origem;
    }

    public String getDestino() {
        return Destino;
    }

    public void setDestino(String destino) {
        Destino = destino;
    }

    public int getClasse() {
        return Classe;
    }

    public void setClasse(int classe) {
        Classe = classe;
    }
}
