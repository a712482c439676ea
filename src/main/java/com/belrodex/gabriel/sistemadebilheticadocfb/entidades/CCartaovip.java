/*
 * Holds a card's id, number, PIN, validity text, state, integer balance and user, together with an
 * array of CMovimentoCartao entries. SetListaJson fills all of these from a JSON text whose Cartao
 * object carries the values and a Movimentos array. Each element of that array is parsed by its
 * own CMovimentoCartao. The array starts out null and is created only by SetListaJson or setLista;
 * getArrayLista copies it into an ArrayList.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.entidades;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCartaovip implements Serializable {

    private int ID;
    private String Numero;
    private String Pin;
    private String DataValidade;
    private String Estado;
    private int Saldo;
    private String User;
    private CMovimentoCartao[] Lista;

    /**
     * Defaults: ID 0, number and PIN "0", empty strings for the other text fields and balance 0;
     * Lista stays null.
     */
    public CCartaovip() {
        ID = 0;
        Numero = "0";
        Pin = "0";
        DataValidade = "";
        Estado = "";
        Saldo = 0;
        User = "";
    }

    public String getUser() {
        return User;
    }

    public void setUser(String user) {
        User = user;
    }

    public CCartaovip(int id, String num, String p, String datavalidade, String estado, int saldo, String user) {
        ID = id;
        Numero = num;
        Pin = p;
        DataValidade = datavalidade;
        Estado = estado;
        Saldo = saldo;
        User = user;
    }

    public CMovimentoCartao[] getLista() {
        return Lista;
    }

    /**
     * Copies the array references into a new ArrayList in their order; Lista must be set first,
     * because the for-each loop reads it directly and a null array throws NullPointerException.
     */
    public ArrayList<CMovimentoCartao> getArrayLista() {
        ArrayList<CMovimentoCartao> l = new ArrayList<>();
        for (CMovimentoCartao t : Lista) {
            l.add(t);
        }
        return l;
    }

    public void setLista(CMovimentoCartao[] lista) {
        Lista = lista;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getNumero() {
        return Numero;
    }

    public void setNumero(String numero) {
        Numero = numero;
    }

    public String getPin() {
        return Pin;
    }

    public void setPin(String pin) {
        Pin = pin;
    }

    public String getDataValidade() {
        return DataValidade;
    }

    public void setDataValidade(String dataValidade) {
        DataValidade = dataValidade;
    }

    public String getEstado() {
        return Estado;
    }

    public void setEstado(String estado) {
        Estado = estado;
    }

    public int getSaldo() {
        return Saldo;
    }

    public void setSaldo(int saldo) {
        Saldo = saldo;
    }

    /**
     * Expects a Cartao object holding id, numero, pin, data_validade, estado, saldo, user and
     * Movimentos. Fields are assigned in that order, so a missing or mistyped key stops the parse
     * with the earlier fields already changed. The JSONException is printed and not rethrown. The
     * method returns whatever Lista holds at that point: the previous array if the failure came
     * before Movimentos, or the new one with null slots after the failing element.
     */
    public CMovimentoCartao[] SetListaJson(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            JSONObject parent = jsonObject.getJSONObject("Cartao");
            {
                this.setID(parent.getInt("id"));
                this.setNumero(parent.getString("numero"));
                this.setPin(parent.getString("pin"));
                this.setDataValidade(parent.getString("data_validade"));
                this.setEstado(parent.getString("estado"));
                this.setSaldo(parent.getInt("saldo"));
                this.setUser(parent.getString("user"));
                JSONArray obj = parent.getJSONArray("Movimentos");
                // A fresh array sized to Movimentos replaces any earlier list; an empty JSON array
                // gives a zero-length array.
                Lista = new CMovimentoCartao[obj.length()];

                for (int i = 0; i < obj.length(); i++) {
                    CMovimentoCartao t = new CMovimentoCartao();
                    t.SetValorJson(obj.getJSONObject(i));
                    Lista[i] = t;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Lista;
    }
}
