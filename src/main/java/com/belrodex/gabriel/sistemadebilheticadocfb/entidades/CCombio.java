/*
 * A train entry whose ID and name come from CBilhetica; SetValorJson fills them from one JSON
 * object.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.entidades;

import org.json.JSONException;
import org.json.JSONObject;

public class CCombio extends CBilhetica {


    public CCombio(int ID, String nome) {
        super(ID, nome);
    }

    public CCombio() {
        super(0, null);
    }

    /**
     * Reads idviagem and then n_comboio, returning false on a missing or mistyped key; if only
     * n_comboio fails, the ID has already been updated.
     */
    public boolean SetValorJson(JSONObject jsonObject) {
        try {
            this.setID(jsonObject.getInt("idviagem"));
            this.setNome(jsonObject.getString("n_comboio"));
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String toString() {
        // An ID of 5 and a name of "101" give "ID: 5 / Nº: 101".
        return "ID: " + getID() + " / " + "Nº: " + getNome();
    }
}
