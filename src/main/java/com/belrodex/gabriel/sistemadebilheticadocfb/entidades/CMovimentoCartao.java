/*
 * Carries one card transaction: type, state, reference, two balances, amount, station and date,
 * with money held as whole ints. It is filled either through the constructors or from a JSON
 * object by SetValorJson. toString renders it as a single display line, with the amount formatted
 * and suffixed AKZ.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.entidades;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class CMovimentoCartao {
    private  int ID;
    private  String Tipo;
    private  String Estado;
    private  String Referencia;
    private  int Saldo_pos;
    private  int Saldo_inicial;
    private  int Valor;
    private  String Estacao;
    private  String Data;

    /**
     * Arguments map to fields in declaration order. Both balances and the amount are ints, so
     * swapping any two of them still compiles.
     */
    public CMovimentoCartao(int id,String tipo_movimento,String estado,String referencia,int saldo_pos,int saldo_inicial,int valor,String estacao,String data){
         this.ID  = id;
         this.Tipo=tipo_movimento;
         this.Estado=estado;
         this.Referencia=referencia;
         this.Saldo_pos=saldo_pos;
         this.Saldo_inicial=saldo_inicial;
         this.Valor=valor;
         this.Estacao=estacao;
         this.Data=data;

     }
     /**
      * Empty strings are used rather than null, so toString and string comparisons work on a
      * default object.
      */
     public CMovimentoCartao(){
         this.ID=0;
         this.Tipo="";
         this.Estado="";
         this.Referencia="";
         this.Saldo_pos=0;
         this.Saldo_inicial=0;
         this.Valor=0;
         this.Estacao="";
         this.Data="";
     }

    /**
     * Fields are set one by one. When a key is missing, the fields read before it keep their new
     * values and the rest keep their old ones, and the method returns false instead of throwing.
     */
    public boolean SetValorJson(JSONObject json){
        try {
            this.setID(json.getInt("id"));
            this.setTipo(json.getString("cartaotipomovimento"));
            this.setReferencia(json.getString("referencia"));
            this.setSaldo_pos(json.getInt("saldo_pos"));
            this.setSaldo_inicial(json.getInt("saldo_inicial"));

            this.setValor(json.getInt("valor"));
            this.setEstacao(json.getString("estacao"));
            this.setData(json.getString("data"));

            return true;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String tipo) {
        this.Tipo = tipo;
    }

    public String getEstado() {
        return Estado;
    }

    public void setEstado(String estado) {
        this.Estado = estado;
    }

    public String getReferencia() {
        return Referencia;
    }

    public void setReferencia(String referencia) {
        this.Referencia = referencia;
    }

    public int getSaldo_pos() {
        return Saldo_pos;
    }

    public void setSaldo_pos(int saldo_pos) {
        this.Saldo_pos = saldo_pos;
    }

    public int getSaldo_inicial() {
        return Saldo_inicial;
    }

    public void setSaldo_inicial(int saldo_inicial) {
        this.Saldo_inicial = saldo_inicial;
    }

    public int getValor() {
        return Valor;
    }

    public void setValor(int valor) {
        this.Valor = valor;
    }

    public String getEstacao() {
        return Estacao;
    }

    public void setEstacao(String estacao) {
        this.Estacao = estacao;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        this.Data = data;
    }

    @Override
    public String toString(){
        // The pattern forces two decimals and groups thousands, using the default locale's
        // symbols. 1500 prints as 1,500.00 in an English locale, and 0 prints as .00 because the
        // integer part is optional.
        DecimalFormat f = new DecimalFormat("#,###.00");
        String valor = f.format(this.getValor());
        return "Nº REF " + this.getReferencia() + "  -  Tipo: " + this.getTipo()+ "  -  Data: " + this.getData() + "  -  Valor: " + valor +" AKZ"+ "  -  Estação: " + this.getEstacao();

    }
}
