/*
 * Holds one passenger ticket with plain getters and setters, plus the ID and name inherited from
 * CBilhetica. FormularioHelper.RegistrarBilhete creates it through the no-argument constructor and
 * fills it through the setters, storing the class name in the inherited name. The long constructor
 * sets the inherited ID and name together with the other fields in one call. toString renders a
 * one-line summary for display.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.entidades;

public class CBilhete extends CBilhetica {

    /**
     * Issue date as text; RegistrarBilhete stores today's date here as year-month-day with dashes.
     */
    private String bilhetedata;
    private int utilizadorid;
    private int estacaoinicialid;
    private int estacaofinalid;
    private int classeid;
    private double bilhetepreco;
    /**
     * Set by RegistrarBilhete to 1 when the adult radio is checked, otherwise 2.
     */
    private int bilhetetipoid;
    private int idvaigem;
    /**
     * The long constructor fills this from its existe argument.
     */
    private int quant;
    private String nome_revisor;
    /**
     * Travel date as typed into the form; no format is enforced here.
     */
    private String data_viagem;
    /**
     * Set by RegistrarBilhete to 1 or 3, depending on the one-way radio.
     */
    private int idtipobilhete;
    private String passageironome;

    /**
     * Starts with ID 0 and a null name; every other field keeps Java's default of 0, 0.0 or null
     * until a setter runs.
     */
    public CBilhete() {
        super(0, null);
    }

    /**
     * Sets the inherited ID and name through CBilhetica, then copies the remaining arguments into
     * the fields, with quant taken from existe.
     */
    public CBilhete(int id, String nome, String bilhetedata, int utilizadorid, int estacaoinicialid, int estacaofinalid, int classeid, double bilhetepreco, int bilhetetipoid, int idvaigem, int quant,
                    int idbilheteonline, int idtipobilhete, String data_viagem, String passageironome, int existe, String nome_revisor) {
        super(id, nome);
        this.bilhetedata = bilhetedata;
        this.utilizadorid = utilizadorid;
        this.estacaoinicialid = estacaoinicialid;
        this.estacaofinalid = estacaofinalid;
        this.classeid = classeid;
        this.bilhetepreco = bilhetepreco;
        this.bilhetetipoid = bilhetetipoid;
        this.idvaigem = idvaigem;
        this.idtipobilhete = idtipobilhete;
        this.data_viagem = data_viagem;
        this.passageironome = passageironome;
        this.quant = existe;
        this.nome_revisor = nome_revisor;
    }

    public String getBilhetedata() {
        return bilhetedata;
    }

    public void setBilhetedata(String bilhetedata) {
        this.bilhetedata = bilhetedata;
    }

    public int getUtilizadorid() {
        return utilizadorid;
    }

    public void setUtilizadorid(int utilizadorid) {
        this.utilizadorid = utilizadorid;
    }

    public int getEstacaoinicialid() {
        return estacaoinicialid;
    }

    public void setEstacaoinicialid(int estacaoinicialid) {
        this.estacaoinicialid = estacaoinicialid;
    }

    public int getEstacaofinalid() {
        return estacaofinalid;
    }

    public void setEstacaofinalid(int estacaofinalid) {
        this.estacaofinalid = estacaofinalid;
    }

    public int getClasseid() {
        return classeid;
    }

    public void setClasseid(int classeid) {
        this.classeid = classeid;
    }

    public double getBilhetepreco() {
        return bilhetepreco;
    }

    public void setBilhetepreco(double bilhetepreco) {
        this.bilhetepreco = bilhetepreco;
    }

    public int getBilhetetipoid() {
        return bilhetetipoid;
    }

    public void setBilhetetipoid(int bilhetetipoid) {
        this.bilhetetipoid = bilhetetipoid;
    }

    public int getIdvaigem() {
        return idvaigem;
    }

    public void setIdvaigem(int idvaigem) {
        this.idvaigem = idvaigem;
    }

    public int getIdtipobilhete() {
        return idtipobilhete;
    }

    public void setIdtipobilhete(int idtipobilhete) {
        this.idtipobilhete = idtipobilhete;
    }

    public String getData_viagem() {
        return data_viagem;
    }

    public void setData_viagem(String data_viagem) {
        this.data_viagem = data_viagem;
    }

    public String getPassageironome() {
        return passageironome;
    }

    public void setPassageironome(String passageironome) {
        this.passageironome = passageironome;
    }

    public int getQuant() {
        return quant;
    }

    public void setQuant(int quant) {
        this.quant = quant;
    }

    public String getNome_revisor() {
        return nome_revisor;
    }

    public void setNome_revisor(String nome_revisor) {
        this.nome_revisor = nome_revisor;
    }

    @Override
    public String toString() {
        // Concatenates name, passenger, issue date, price and class id; for price 150.0 and
        // classeid 2 the text ends with "- Valor: 150.0(2ª Classe)". Any null field prints as
        // "null".
        return "Nº " + getNome() + " " + "- Nome do Passageiro: " + passageironome + " - Data: " + bilhetedata + " - Valor: " + bilhetepreco + "(" + classeid + "ª Classe)";
    }
}
