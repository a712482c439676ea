/*
 * Serialises tickets (CBilhete) either as a JSON document listing many tickets under "bilhetes" or
 * as a URL-encoded form body for one ticket. The two outputs share key names and order. The form
 * body carries no nome_revisor pair.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.json;

import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CBilhete;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONStringer;

public class BilheteConveter {
    /**
     * Emits one object per ticket in list order with fourteen keys. An empty list gives
     * {"bilhetes":[]}, and a null list fails with NullPointerException at the loop.
     */
    public String toJSON(List<CBilhete> Bilhetes) {
        try {
            JSONStringer vw = new JSONStringer();
            vw.object().key("bilhetes").array();
            for (CBilhete b : Bilhetes) {
                vw.object();
                vw.key("bilhetenumero").value(b.getNome());
                vw.key("bilhetedata").value(b.getBilhetedata());
                vw.key("utilizadorid").value(b.getUtilizadorid());
                vw.key("estacaoinicialid").value(b.getEstacaoinicialid());
                vw.key("estacaofinalid").value(b.getEstacaofinalid());
                vw.key("classeid").value(b.getClasseid());
                vw.key("bilhetepreco").value(b.getBilhetepreco());
                vw.key("bilhetetipoid").value(b.getBilhetetipoid());
                // The key is written exactly as idvaigem here and in the form body, so any reader
                // must use that spelling.
                vw.key("idvaigem").value(b.getIdvaigem());
                vw.key("idtipobilhete").value(b.getIdtipobilhete());
                vw.key("data_viagem").value(b.getData_viagem());
                vw.key("passageironome").value(b.getPassageironome());
                vw.key("quant").value(b.getQuant());
                vw.key("nome_revisor").value(b.getNome_revisor());
                vw.endObject();
            }
            vw.endArray().endObject();
            return vw.toString();
        }
        catch (JSONException jex) {
            // Wraps the checked exception so toJSON can be called without a try block.
            throw new RuntimeException(jex);
        }
    }

    /**
     * Builds pairs in the same order as the JSON keys, stopping at quant, each side URL-encoded in
     * UTF-8 and joined with "&". A quant of 3 gives the last pair quant=3. The string getters
     * (nome, bilhetedata, data_viagem, passageironome) are encoded directly, and URLEncoder throws
     * NullPointerException if any of them is null.
     */
    public String GetVariablePost (CBilhete bilhete) throws UnsupportedEncodingException {
        String getvar = URLEncoder.encode("bilhetenumero", "UTF-8") + "=" + URLEncoder.encode(bilhete.getNome(), "UTF-8");
        getvar += "&" + URLEncoder.encode("bilhetedata", "UTF-8") + "=" + URLEncoder.encode(bilhete.getBilhetedata(), "UTF-8");
        getvar += "&" + URLEncoder.encode("utilizadorid", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(bilhete.getUtilizadorid()), "UTF-8");
        getvar += "&" + URLEncoder.encode("estacaoinicialid", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(bilhete.getEstacaoinicialid()), "UTF-8");
        getvar += "&" + URLEncoder.encode("estacaofinalid", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(bilhete.getEstacaofinalid()), "UTF-8");
        getvar += "&" + URLEncoder.encode("classeid", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(bilhete.getClasseid()), "UTF-8");
        getvar += "&" + URLEncoder.encode("bilhetepreco", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(bilhete.getBilhetepreco()), "UTF-8");
        getvar += "&" + URLEncoder.encode("bilhetetipoid", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(bilhete.getBilhetetipoid()), "UTF-8");
        getvar += "&" + URLEncoder.encode("idvaigem", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(bilhete.getIdvaigem()), "UTF-8");
        getvar += "&" + URLEncoder.encode("idtipobilhete", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(bilhete.getIdtipobilhete()), "UTF-8");
        // Reserved characters in the travel date are escaped, so a "/" becomes "%2F" and a space
        // becomes "+".
        getvar += "&" + URLEncoder.encode("data_viagem", "UTF-8") + "=" + URLEncoder.encode(bilhete.getData_viagem(), "UTF-8");
        getvar += "&" + URLEncoder.encode("passageironome", "UTF-8") + "=" + URLEncoder.encode(bilhete.getPassageironome(), "UTF-8");
        getvar += "&" + URLEncoder.encode("quant", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(bilhete.getQuant()), "UTF-8");
        return getvar;
    }
}
