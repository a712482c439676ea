/*
 * A station entry whose ID and name come from CBilhetica; SetValorJson fills them from one JSON
 * object.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.entidades;

import org.json.JSONException;
import org.json.JSONObject;

public class CEstacao extends  CBilhetica {


    public CEstacao( int ID, String nome) {
        super(ID, nome);
    }

    public CEstacao() {
        super(0, null);
    }

    /**
     * Reads estacaoid and then estacaonome, returning false on a missing or mistyped key; if only
     * the name fails, the ID has already been updated.
     */
    public boolean SetValorJson(JSONObject jsonObject) {
        try {
            this.setID(jsonObject.getInt("estacaoid"));
            this.setNome(jsonObject.getString("estacaonome"));
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String toString() {
        // An ID of 2 and a name of "X" give "ID: 2 / Estacão: X".
        return "ID: " + getID() + " / " + "Estacão: " + getNome();
    }
}
