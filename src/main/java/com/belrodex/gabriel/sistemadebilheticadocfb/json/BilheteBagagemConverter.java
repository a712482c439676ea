/*
 * Serialises baggage tickets (CBilheteBagagem) into two wire formats: a JSON document holding an
 * array of them, and a URL-encoded form string for one ticket. Both use the same lowercase key
 * names, so a receiver can read either format with the same field names.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.json;

import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CBilheteBagagem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONStringer;

public class BilheteBagagemConverter {
    /**
     * Builds {"bagagens":[{...},...]} with one object per ticket in list order. An empty list
     * gives {"bagagens":[]}, and a null list fails with NullPointerException at the loop.
     */
    public String toJSON(List<CBilheteBagagem> BilhetesBagagem) {
        try {
            JSONStringer vw = new JSONStringer();
            vw.object().key("bagagens").array();
            for (CBilheteBagagem b : BilhetesBagagem) {
                vw.object();
                vw.key("bagagemnumero").value(b.getNome());
                vw.key("bagagempeso").value(b.getBagagemPeso());
                vw.key("bagagemdata").value(b.getBagagemData());
                vw.key("bagagempreco").value(b.getBagagemPreco());
                vw.key("usuariologin").value(b.getUsuarioLogin());
                vw.key("idviagem").value(b.getIdViagem());
                vw.key("idtrocobagagens").value(b.getIdTrocoBagagens());
                vw.key("passageironome").value(b.getPassageiroNome());
                vw.endObject();
            }
            vw.endArray().endObject();
            return vw.toString();
        }
        catch (JSONException jex) {
            // The checked JSONException is wrapped so callers need no checked handling.
            throw new RuntimeException(jex);
        }
    }

    /**
     * Joins key=value pairs with "&", encoding both sides with URLEncoder in UTF-8, so a passenger
     * name "Ana Silva" becomes passageironome=Ana+Silva. String values go to URLEncoder directly,
     * and URLEncoder throws NullPointerException on null. The other values pass through
     * String.valueOf first to get their text form.
     */
    public String GetVariablePost (CBilheteBagagem bagagem) throws UnsupportedEncodingException {
        String getvar = URLEncoder.encode("bagagemnumero", "UTF-8") + "=" + URLEncoder.encode(bagagem.getNome(), "UTF-8");
        getvar += "&" + URLEncoder.encode("bagagempeso", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(bagagem.getBagagemPeso()), "UTF-8");
        getvar += "&" + URLEncoder.encode("bagagemdata", "UTF-8") + "=" + URLEncoder.encode(bagagem.getBagagemData(), "UTF-8");
        getvar += "&" + URLEncoder.encode("bagagempreco", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(bagagem.getBagagemPreco()), "UTF-8");
        getvar += "&" + URLEncoder.encode("usuariologin", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(bagagem.getUsuarioLogin()), "UTF-8");
        getvar += "&" + URLEncoder.encode("idviagem", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(bagagem.getIdViagem()), "UTF-8");
        getvar += "&" + URLEncoder.encode("idtrocobagagens", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(bagagem.getIdTrocoBagagens()), "UTF-8");
        getvar += "&" + URLEncoder.encode("passageironome", "UTF-8") + "=" + URLEncoder.encode(bagagem.getPassageiroNome(), "UTF-8");
        return getvar;
    }
}
