/*
 * Models one baggage section: the ID and name kept by CBilhetica plus a distance in kilometres.
 * SetValorJson fills all three from a JSON object and returns false if a key is missing. toString
 * ends with a newline so entries stack line by line.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.entidades;

import org.json.JSONException;
import org.json.JSONObject;

public class CTrocoBagagem extends CBilhetica {
    private double Distancia;

    public CTrocoBagagem (){
        super(0,"");

    }

    public boolean SetValorJson(JSONObject json){
        try {

            this.setID(json.getInt("idtrocobagagem"));
            this.setNome(json.getString("troco"));
            this.Distancia = json.getDouble("distancia");
            return true;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String toString(){
        return "Troço: "+this.getNome()+"("+this.Distancia+" KM)\n";
    }

    public double getDistancia() {
        return Distancia;
    }

    public void setDistancia(double distancia) {
        this.Distancia = distancia;
    }
}
