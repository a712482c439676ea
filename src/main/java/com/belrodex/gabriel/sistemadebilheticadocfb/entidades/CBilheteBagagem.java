/*
 * Holds one baggage ticket with plain getters and setters, plus the ID and name from CBilhetica.
 * FormularioHelper.RegistrarBilheteBagagem creates it with the no-argument constructor and fills
 * it through the setters. toString gives a one-line summary that ends in the weight.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.entidades;

public class CBilheteBagagem extends CBilhetica {

    /**
     * Date text copied from the form's date field by RegistrarBilheteBagagem.
     */
    private String BagagemData;
    private double BagagemPeso;
    private double BagagemPreco;
    /**
     * Receives the usuarioId argument of RegistrarBilheteBagagem.
     */
    private int UsuarioLogin;
    /**
     * Receives the idVendaPor argument of RegistrarBilheteBagagem.
     */
    private int IdViagem;
    private int IdTrocoBagagens;
    private String PassageiroNome;
    private String NumeroVagao;
    private String DesignacaoProduto;

    /**
     * ID 0 and a null name until setID or setNome runs; the other fields keep Java's defaults.
     */
    public CBilheteBagagem() {
        super(0, null);
    }

    public double getBagagemPeso() {
        return BagagemPeso;
    }

    public void setBagagemPeso(double bagagemPeso) {
        BagagemPeso = bagagemPeso;
    }

    public String getBagagemData() {
        return BagagemData;
    }

    public void setBagagemData(String bagagemData) {
        BagagemData = bagagemData;
    }

    public double getBagagemPreco() {
        return BagagemPreco;
    }

    public void setBagagemPreco(double bagagemPreco) {
        BagagemPreco = bagagemPreco;
    }

    public int getUsuarioLogin() {
        return UsuarioLogin;
    }

    public void setUsuarioLogin(int usuarioLogin) {
        UsuarioLogin = usuarioLogin;
    }

    public int getIdViagem() {
        return IdViagem;
    }

    public void setIdViagem(int idViagem) {
        IdViagem = idViagem;
    }

    public int getIdTrocoBagagens() {
        return IdTrocoBagagens;
    }

    public void setIdTrocoBagagens(int idTrocoBagagens) {
        IdTrocoBagagens = idTrocoBagagens;
    }

    public String getPassageiroNome() {
        return PassageiroNome;
    }

    public void setPassageiroNome(String passageiroNome) {
        PassageiroNome = passageiroNome;
    }

    public String getNumeroVagao() {
        return NumeroVagao;
    }

    public void setNumeroVagao(String numeroVagao) {
        this.NumeroVagao = numeroVagao;
    }

    public String getDesignacaoProduto() {
        return DesignacaoProduto;
    }

    public void setDesignacaoProduto(String designacaoProduto) {
        DesignacaoProduto = designacaoProduto;
    }

    @Override
    public String toString() {
        // For weight 12.5 and price 300.0 the text ends with "- Valor: 300.0(12.5 KG)", because
        // doubles print with at least one decimal.
        return "Nº " + getNome() + " " + "- Nome do Passageiro: " + PassageiroNome + " - Data: " + BagagemData + " - Valor: " + BagagemPreco + "(" + BagagemPeso + " KG)";
    }
}
