/*
 * Holds nine configuration values, each with a plain getter and setter. The integer fields are
 * idconfig, numero_bilhete, ano_actual, utilizadorid, numero_bagagem and SDK. The text fields are
 * empresa and dispositivo, and tarifa_bagagem is a double. There is no explicit constructor, so a
 * new instance starts with zeros for the numbers and null for the strings until the setters run.
 * Nothing in the class checks or derives any value.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.entidades;

public class CConfig {
    private int idconfig;
    private int numero_bilhete;
    private int ano_actual;
    private int utilizadorid;
    private String empresa;
    private int numero_bagagem;
    private double tarifa_bagagem;
    private String dispositivo;
    private int SDK;

    public int getIdconfig() {
        return idconfig;
    }

    public void setIdconfig(int idconfig) {
        this.idconfig = idconfig;
    }

    public int getNumero_bilhete() {
        return numero_bilhete;
    }

    public void setNumero_bilhete(int numero_bilhete) {
        this.numero_bilhete = numero_bilhete;
    }

    public int getAno_actual() {
        return ano_actual;
    }

    public void setAno_actual(int ano_actual) {
        this.ano_actual = ano_actual;
    }

    public int getUtilizadorid() {
        return utilizadorid;
    }

    public void setUtilizadorid(int utilizadorid) {
        this.utilizadorid = utilizadorid;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public double getTarifa_bagagem() {
        return tarifa_bagagem;
    }

    public void setTarifa_bagagem(double tarifa_bagagem) {
        this.tarifa_bagagem = tarifa_bagagem;
    }

    public int getNumero_bagagem() {
        return numero_bagagem;
    }

    public void setNumero_bagagem(int numero_bagagem) {
        this.numero_bagagem = numero_bagagem;
    }

    public String getDispositivo() {
        return dispositivo;
    }

    public void setDispositivo(String dispositivo) {
        this.dispositivo = dispositivo;
    }

    public int getSDK() {
        return SDK;
    }

    public void setSDK(int SDK) {
        this.SDK = SDK;
    }
}
