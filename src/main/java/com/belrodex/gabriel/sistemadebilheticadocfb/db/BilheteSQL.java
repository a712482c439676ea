/*
 * Stores the app's ticketing data in a local SQLite database: sold tickets, baggage tickets,
 * prices, stations, trains, baggage distance bands and one configuration row. Reference tables are
 * replaced wholesale by the ActualizarLista* methods, which delete every row and then insert each
 * element of a List<CBilhetica> after casting it to the concrete entity type. The ticket and
 * baggage readers build entity lists and, as they go, add into instance counters that toString and
 * the public fields expose. Those counters are never reset in this class, so they grow with every
 * read on the same instance. Configuration lives in the row with idconfig 1, which onCreate seeds.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CBilhete;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CBilheteBagagem;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CBilhetica;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CCombio;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CConfig;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CEstacao;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CPreco;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CTrocoBagagem;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method calls getWritableDatabase() itself, so the helper opens the database lazily on first
 * use rather than in the constructor.
 */
public class BilheteSQL extends SQLiteOpenHelper {


    private static final String DB = "dbsfbandroid";
    /**
     * When this number is higher than the one stored on the device, SQLiteOpenHelper calls
     * onUpgrade, which drops every table, so all stored tickets and settings are lost.
     */
    private static final int VERSAODB = 11;

    /**
     * Running count and sum of every ticket row read by getlistabilhetess, reported by toString.
     */
    private int TotalBilhete = 0;
    private double TotalValor = 0;

    /**
     * Per-class totals indexed by classeid minus 1, so only classes 1 to 3 fit; for example
     * classeid 3 lands in slot 2.
     */
    public double [] BilheteValor = new double[3];
    public int [] BilheteQuant = new int[3];

    public static int VERSAODEMO = 0;

    /**
     * Baggage totals accumulated by getlistaBilheteBagagens, one step per row read.
     */
    public int BilheteBagagemQuant;
    public double BilheteBagagemValor;

    public BilheteSQL(Context context) {
        // A null CursorFactory makes the helper use default cursors.
        super(context, DB, null, VERSAODB);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite derives column affinity from the type name, so VARACHAR (it contains CHAR) gives
        // TEXT, SHORTDATE gives NUMERIC and precos.preco declared INT gives INTEGER. The INSERT
        // seeds config row 1 with SDK 0, so later updates on idconfig = 1 have a row to change.
        String[] querySQL = {
                "CREATE TABLE bilhetes (idbilhete INTEGER PRIMARY KEY AUTOINCREMENT, bilhetenumero VARCHAR(8), bilhetedata  SHORTDATE, utilizadorid INT, estacaoinicialid INT, estacaofinalid INT, classeid INT, bilhetepreco DOUBLE, bilhetetipoid INT, idvaigem INT, carruagem INT DEFAULT 0, lugar INT DEFAULT 1, idtipobilhete INT, data_viagem VARCHAR(64), passageironome VARCHAR(64), quant INT DEFAULT 1, nome_revisor VARACHAR(64) DEFAULT 'MOVEL');",
                "CREATE TABLE precos (Idprecos INTEGER PRIMARY KEY AUTOINCREMENT, estacaoorigem INT, estacaodestino INT, origem VARACHAR(64), destino VARACHAR(64), classe INT, preco INT);",
                "CREATE TABLE estacao (estacaoid INTEGER PRIMARY KEY AUTOINCREMENT, estacaonome VARACHAR(64));",
                "CREATE TABLE viagens (idviagem INTEGER PRIMARY KEY AUTOINCREMENT, n_comboio VARACHAR(8));",
                "CREATE TABLE config (idconfig INTEGER PRIMARY KEY AUTOINCREMENT, numero_bilhete INT, ano_actual INT, utilizadorid INT, empresa VARACHAR(64), tarifa_bagagem DOUBLE, numero_bagagem INT, dispositivo VARCHAR(32), SDK INT);",
                "INSERT INTO config (idconfig, SDK) VALUES (1,0);",
                "CREATE TABLE trocosbagagens (idtrocobagagem INTEGER PRIMARY KEY AUTOINCREMENT, descricao VARACHAR(64), troco VARACHAR(64), distancia INT);" ,
                "CREATE TABLE bagagens (bagagemid INTEGER PRIMARY KEY AUTOINCREMENT, bagagemnumero VARACHAR(16), bagagempeso DOUBLE, bagagemdata SHORTDATE, bagagempreco DOUBLE, usuariologin INT, idviagem INT, idtrocobagagens INT, passageironome VARCHAR(64), NumeroVagao VARACHAR(64));"
        };
        // Statements run in array order, and the config INSERT must come after CREATE TABLE
        // config.
        for (String s : querySQL)
            db.execSQL(s);
    }


    @SuppressWarnings("ConstantConditions")
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped whatever the old and new versions are; there is no data
        // migration.
        String[] querySQL = {
                "drop table if exists bilhetes",
                "drop table if exists config",
                "drop table if exists precos",
                "drop table if exists viagens",
                "drop table if exists estacao",
                "drop table if exists trocosbagagens",
                "drop table if exists bagagens"

        };

        for (String s : querySQL)
            db.execSQL(s);
        // Recreating through onCreate also reseeds config row 1 with SDK 0.
        onCreate(db);
    }

    public void DeleteBilhete(int ID) {
        // The id is an int, so concatenating it into the WHERE clause needs no selection
        // arguments.
        String WHERE = " idbilhete = " + String.valueOf(ID);

        // A failure is printed and swallowed, so the caller cannot tell whether the row was
        // removed.
        try {
            getWritableDatabase().delete("bilhetes", WHERE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no id this overload removes every ticket row.
     */
    public void DeleteBilhete() {
        try {
            getWritableDatabase().execSQL("DELETE FROM bilhetes");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Columns not written here keep their schema defaults: carruagem 0, lugar 1, quant 1 and
     * nome_revisor 'MOVEL'. idtipobilhete stays null, which getInt reads back as 0, and idbilhete
     * comes from AUTOINCREMENT.
     */
    public void Registrar(CBilhete p) {
        ContentValues values = new ContentValues();

        values.put("bilhetenumero", p.getNome());
        values.put("bilhetedata", p.getBilhetedata());
        values.put("utilizadorid", p.getUtilizadorid());
        values.put("estacaoinicialid", p.getEstacaoinicialid());
        values.put("estacaofinalid", p.getEstacaofinalid());
        values.put("classeid", p.getClasseid());
        values.put("bilhetepreco", p.getBilhetepreco());
        values.put("bilhetetipoid", p.getBilhetetipoid());
        values.put("idvaigem", p.getIdvaigem());
        values.put("data_viagem", p.getData_viagem());
        values.put("passageironome", p.getPassageironome());



        // SQLiteDatabase.insert returns -1 on failure instead of throwing, and that result is
        // ignored here.
        getWritableDatabase().insert("bilhetes", null, values);
    }

    public List<CBilhete> getlistabilhetess() {
        // The cursor is read by position, so this array's order fixes the indexes 0 to 14 used
        // below.
        String [] col = {"bilhetenumero","bilhetedata","utilizadorid","estacaoinicialid","estacaofinalid",
                         "classeid","bilhetepreco","bilhetetipoid","idvaigem", "idtipobilhete","data_viagem","passageironome","quant","nome_revisor","idbilhete"};

        List<CBilhete> lista_bilhetes = new ArrayList<>();

        try {
            Cursor cursor = getWritableDatabase().query("bilhetes",col,null, null,null,null,null);

            while (cursor.moveToNext()) {

                CBilhete p = new CBilhete();
                p.setNome(cursor.getString(0));
                p.setBilhetedata(cursor.getString(1));
                p.setUtilizadorid(cursor.getInt(2));
                p.setEstacaoinicialid(cursor.getInt(3));
                p.setEstacaofinalid(cursor.getInt(4));
                p.setClasseid(cursor.getInt(5));
                p.setBilhetepreco(cursor.getDouble(6));
                p.setBilhetetipoid(cursor.getInt(7));
                p.setIdvaigem(cursor.getInt(8));
                p.setIdtipobilhete(cursor.getInt(9));
                p.setData_viagem(cursor.getString(10));
                p.setPassageironome(cursor.getString(11));
                p.setQuant(cursor.getInt(12));
                p.setNome_revisor(cursor.getString(13));
                p.setID(cursor.getInt(14));

                // Totais por classe (classeid começa em 1)
                BilheteValor[p.getClasseid()-1]+= p.getBilhetepreco();
                // Example: a class 2 ticket priced 150 adds 150 to BilheteValor[1], 1 to
                // BilheteQuant[1], 1 to TotalBilhete and 150 to TotalValor.
                BilheteQuant[p.getClasseid()-1]++;
                TotalBilhete++;
                TotalValor += p.getBilhetepreco();

                lista_bilhetes.add(p);

            }
            cursor.close();
            return lista_bilhetes;
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Reached on any exception, including a classeid outside 1 to 3 overflowing the arrays
        // above. Callers must therefore handle null, and counters already updated for earlier rows
        // keep their values.
        return null;
    }

    public void actualizarconfig(CConfig p) {
        ContentValues values = new ContentValues();

        values.put("numero_bilhete", p.getNumero_bilhete());
        values.put("ano_actual", p.getAno_actual());
        values.put("utilizadorid", p.getUtilizadorid());
        values.put("empresa", p.getEmpresa());
        values.put("tarifa_bagagem", p.getTarifa_bagagem());
        values.put("numero_bagagem", p.getNumero_bagagem());
        values.put("dispositivo", p.getDispositivo());

        // Only row 1 is changed, and the SDK column is left as it is.
        getWritableDatabase().update("config", values, "idconfig = 1", null);
    }

    /**
     * Sets the SDK flag to 1, which getConfigSDK later reads; nothing here sets it back to 0.
     */
    public void actualizarSDK() {
        ContentValues values = new ContentValues();

        values.put("SDK", 1);

        getWritableDatabase().update("config", values, "idconfig = 1", null);
    }

    /**
     * Reads the SDK of the first config row only and returns 0 when the table is empty.
     */
    public int getConfigSDK() {
        String [] col = {"SDK"};

        Cursor cursor = getWritableDatabase().query("config",col,null, null,null,null,null);
        CConfig p = new CConfig();

        // The loop returns on its first pass, so it acts as an if on the first row.
        while (cursor.moveToNext()) {
            p.setSDK(cursor.getInt(0));
            cursor.close();
            return p.getSDK();
        }
        cursor.close();
        return 0;
    }
    /**
     * Returns null when the config table has no rows. The SDK column is not loaded into the
     * returned object.
     */
    public CConfig getConfig() {
        String [] col = {"idconfig","numero_bilhete","ano_actual","utilizadorid","empresa","tarifa_bagagem","numero_bagagem","dispositivo"};

        Cursor cursor = getWritableDatabase().query("config",col,null, null,null,null,null);
        CConfig p = new CConfig();

        while (cursor.moveToNext()) {
            p.setIdconfig(cursor.getInt(0));
            p.setNumero_bilhete(cursor.getInt(1));
            p.setAno_actual(cursor.getInt(2));
            p.setUtilizadorid(cursor.getInt(3));
            p.setEmpresa(cursor.getString(4));
            p.setTarifa_bagagem(cursor.getDouble(5));
            p.setNumero_bagagem(cursor.getInt(6));
            p.setDispositivo(cursor.getString(7));
            cursor.close();
            return p;
        }
        cursor.close();
        return null;
    }

    /**
     * This inserts with an explicit idconfig. If that id already exists, for example row 1 seeded
     * by onCreate, the primary key conflicts and insert returns -1 without changing anything.
     */
    public void RegistrarConfig(CConfig p) {
        ContentValues values = new ContentValues();
        values.put("idconfig", p.getIdconfig());
        values.put("numero_bilhete", p.getNumero_bilhete());
        values.put("ano_actual", p.getAno_actual());
        values.put("utilizadorid", p.getUtilizadorid());
        values.put("empresa", p.getEmpresa());
        values.put("tarifa_bagagem", p.getTarifa_bagagem());
        values.put("numero_bagagem", p.getNumero_bagagem());
        values.put("dispositivo", p.getDispositivo());

        getWritableDatabase().insert("config", null, values);
    }

    public void DeletarPrecos(){
        try {
            getWritableDatabase().execSQL("DELETE FROM precos");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id from the entity is written into Idprecos, so local rows keep the ids of the supplied
     * list, and a duplicate id fails that one insert.
     */
    public void RegistrarPreco(CPreco p){
        ContentValues values = new ContentValues();

        values.put("Idprecos", p.getID());
        values.put("estacaoorigem", p.getEstacaoInicial());
        values.put("estacaodestino", p.getEstacaoFinal());
        values.put("origem", p.getOrigem());
        values.put("destino", p.getDestino());
        values.put("classe", p.getClasse());
        values.put("preco", p.getValor());



        getWritableDatabase().insert("precos", null, values);
    }

    /**
     * The delete runs before the inserts, outside a transaction. An element that is not a CPreco
     * throws ClassCastException after the table has been emptied, which leaves it empty or partly
     * filled.
     */
    public void ActualizarListaPrecos(List<CBilhetica> lista){
        DeletarPrecos();
        for(int i=0;i<lista.size();i++)
            RegistrarPreco((CPreco) lista.get(i));

    }

    /**
     * Returns an empty list when no prices are stored and null only when the query throws.
     */
    public List<CPreco> getListaPrecos(){
        String [] col = {"Idprecos","estacaoorigem","estacaodestino","origem","destino","classe","preco"};

        List<CPreco> lista_precos = new ArrayList<>();

        try {
            // Rows come back in SQLite's unspecified order because no ORDER BY is given.
            Cursor cursor = getWritableDatabase().query("precos",col,null, null,null,null,null);

            while (cursor.moveToNext()) {

                CPreco p = new CPreco();
                p.setID(cursor.getInt(0));
                p.setEstacaoInicial(cursor.getInt(1));
                p.setEstacaoFinal(cursor.getInt(2));
                p.setOrigem(cursor.getString(3));
                p.setDestino(cursor.getString(4));
                p.setClasse(cursor.getInt(5));
                p.setValor(cursor.getInt(6));

                lista_precos.add(p);
            }
            cursor.close();
            return lista_precos;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }



    /**
     * Same delete-then-insert pattern as the price list, casting each element to CEstacao.
     */
    public void ActualizarListaEstacao(List<CBilhetica> lista) {
        DeletarEstacao();
        for(int i=0;i<lista.size();i++)
            RegistrarEstacao((CEstacao) lista.get(i));

    }

    public void DeletarEstacao(){
        try {
            getWritableDatabase().execSQL("DELETE FROM estacao");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The explicit estacaoid keeps the supplied station id, so other rows can refer to stations by
     * that id.
     */
    private void RegistrarEstacao(CEstacao p) {
        ContentValues values = new ContentValues();

        values.put("estacaoid", p.getID());
        values.put("estacaonome", p.getNome());

        getWritableDatabase().insert("estacao", null, values);
    }

    /**
     * Returns null if the query throws, otherwise a possibly empty list.
     */
    public List<CEstacao> getListaEstacoes(){
        String [] col = {"estacaoid","estacaonome"};

        List<CEstacao> lista_estacao = new ArrayList<>();

        try {
            Cursor cursor = getWritableDatabase().query("estacao",col,null, null,null,null,null);

            while (cursor.moveToNext()) {

                CEstacao p = new CEstacao();
                p.setID(cursor.getInt(0));
                p.setNome(cursor.getString(1));

                lista_estacao.add(p);
            }
            cursor.close();
            return lista_estacao;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Replaces the viagens table; each element must be a CCombio, or the cast fails after the
     * delete.
     */
    public void ActualizarListaComboios(List<CBilhetica> lista) {
        DeletarComboios();
        for(int i=0;i<lista.size();i++)
            RegistrarComboio((CCombio) lista.get(i));

    }

    public void DeletarComboios() {
        try {
            getWritableDatabase().execSQL("DELETE FROM viagens");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The train's id becomes idviagem, the value that ticket rows hold in idvaigem and baggage
     * rows hold in idviagem.
     */
    private void RegistrarComboio(CCombio p) {
        ContentValues values = new ContentValues();

        values.put("idviagem", p.getID());
        values.put("n_comboio",p.getNome());

        getWritableDatabase().insert("viagens", null, values);
    }

    /**
     * Maps viagens rows to CCombio by position: idviagem at 0, n_comboio at 1.
     */
    public List<CCombio> getListaComboios(){
        String [] col = {"idviagem","n_comboio"};

        List<CCombio> lista_comboio = new ArrayList<>();

        try {
            Cursor cursor = getWritableDatabase().query("viagens",col,null, null,null,null,null);

            while (cursor.moveToNext()) {

                CCombio p = new CCombio();
                p.setID(cursor.getInt(0));
                p.setNome(cursor.getString(1));

                lista_comboio.add(p);
            }
            cursor.close();
            return lista_comboio;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Reports the counters filled by getlistabilhetess, which stay at zero until that method has
     * run on this instance.
     */
    @Override
    public String toString() {
        return "Bilhetes Vendidos: "+TotalBilhete + " - Valor Total: " + TotalValor;
    }


    // Tabela Trocos Bagagens - *********************************************************************
    public void DeletarTrocosBagagens(){
        // Failures are printed and swallowed, like the other delete methods.
        try {
            getWritableDatabase().execSQL("DELETE FROM trocosbagagens");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The entity's name is stored in the troco column, and descricao is not written, so it stays
     * null.
     */
    public void RegistrarTrocoBagagem(CTrocoBagagem p) {
        ContentValues values = new ContentValues();
        values.put("idtrocobagagem", p.getID());
        values.put("troco", p.getNome());
        values.put("distancia", p.getDistancia());

        getWritableDatabase().insert("trocosbagagens", null, values);
    }

    /**
     * Replaces every baggage distance band; each element is cast to CTrocoBagagem.
     */
    public void ActualizarListaTrocoBagagens(List<CBilhetica> lista) {
        DeletarTrocosBagagens();
        for(int i=0;i<lista.size();i++)
            RegistrarTrocoBagagem((CTrocoBagagem) lista.get(i));

    }
    /**
     * Only indexes 0 to 2 are copied into each CTrocoBagagem; troco fills the name and distancia
     * the distance.
     */
    public List<CTrocoBagagem> getListaPrecosPVolumes(){
        String [] col = {"idtrocobagagem","troco","distancia","descricao"};

        List<CTrocoBagagem> lista_trocos = new ArrayList<>();

        try {
            Cursor cursor = getWritableDatabase().query("trocosbagagens",col,null, null,null,null,null);

            while (cursor.moveToNext()) {

                CTrocoBagagem p = new CTrocoBagagem();
                p.setID(cursor.getInt(0));
                p.setNome(cursor.getString(1));
                p.setDistancia(cursor.getInt(2));

                lista_trocos.add(p);
            }
            cursor.close();
            return lista_trocos;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }
    //*********************************************************************

    // Tabela Bilhetes de Bagagens - *********************************************************************
    public void DeleteBilheteBagagens(int ID) {
        // The id is an int concatenated into the WHERE clause, as in DeleteBilhete.
        String WHERE = "bagagemid = "+ID;

        try {
            getWritableDatabase().delete("bagagens", WHERE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Removes every baggage ticket row.
     */
    public void DeleteBilheteBagagens() {
        try {
            getWritableDatabase().execSQL("DELETE FROM bagagens");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * bagagemid comes from AUTOINCREMENT, and NumeroVagao is not written, so it stays null.
     */
    public void RegistrarBilheteBagagem(CBilheteBagagem p) {
        ContentValues values = new ContentValues();

        values.put("bagagemnumero", p.getNome());
        values.put("bagagempeso", p.getBagagemPeso());
        values.put("bagagemdata", p.getBagagemData());
        values.put("bagagempreco", p.getBagagemPreco());
        values.put("usuariologin", p.getUsuarioLogin());
        values.put("idviagem", p.getIdViagem());
        values.put("idtrocobagagens", p.getIdTrocoBagagens());
        values.put("passageironome", p.getPassageiroNome());


        getWritableDatabase().insert("bagagens", null, values);
    }

    /**
     * Returns null if the query throws, otherwise the list, and it adds each row into the baggage
     * counters.
     */
    public List<CBilheteBagagem> getlistaBilheteBagagens(){
        String [] col = {"bagagemid","bagagemnumero","bagagempeso","bagagemdata","bagagempreco","usuariologin","idviagem","idtrocobagagens","passageironome"};

        List<CBilheteBagagem> lista_bilhetes = new ArrayList<>();

        try {
            Cursor cursor = getWritableDatabase().query("bagagens",col,null, null,null,null,null);

            while (cursor.moveToNext()) {

                CBilheteBagagem p = new CBilheteBagagem();

                p.setID(cursor.getInt(0));
                p.setNome(cursor.getString(1));
                p.setBagagemPeso(cursor.getDouble(2));
                p.setBagagemData(cursor.getString(3));
                p.setBagagemPreco(cursor.getDouble(4));
                p.setUsuarioLogin(cursor.getInt(5));
                p.setIdViagem(cursor.getInt(6));
                p.setIdTrocoBagagens(cursor.getInt(7));
                p.setPassageiroNome(cursor.getString(8));

                // Example: two bags priced 50 and 75 add 125 to BilheteBagagemValor and 2 to
                // BilheteBagagemQuant. A second call on the same instance adds them again.
                BilheteBagagemValor += p.getBagagemPreco();
                BilheteBagagemQuant++;

                lista_bilhetes.add(p);
            }
            cursor.close();
            return lista_bilhetes;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }
    //*********************************************************************
}
