/*
 * Lays out passenger tickets, passenger sales reports, card movement slips, baggage tickets and
 * baggage reports on one BTPrint, which it creates for a given device name. Callers connect with
 * ConectarBT, call the Imprimir methods, then disconnect with TerminarBT; connection calls return
 * a status string and print calls a boolean. Each layout sends the same company header chosen by
 * the Empresa code, a symbol line, a title, its fields, a timestamp and three line feeds. Every
 * write goes through the static stream that BTPrint's openBT sets, so output only reaches the
 * printer after a successful connect.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.btprinter;

import android.content.res.Resources;

import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CBilhete;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CBilheteBagagem;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CMovimentoCartao;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PrintModel
{
    /**
     * The single printer wrapper that all layouts write through; the connection state lives inside
     * it.
     */
    private BTPrint Impressora;

    public PrintModel(String dispositivo)
    {
        Impressora = new BTPrint();
        // Only stores the name; no Bluetooth work happens until ConectarBT.
        Impressora.setDispositivo(dispositivo);
    }

    public String getEstado()
    {
        return Impressora.getEstado();
    }

    public String ConectarBT()
    {
        // Returns the status text rather than the booleans: openBT runs whatever findBT reports,
        // and because openBT catches its own failures, the IOException branch here is reached only
        // if closing the socket after a failed connect throws.
        try
        {
            Impressora.findBT();
            Impressora.openBT();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return e.getMessage();
        }

        return Impressora.getEstado();
    }

    public String TerminarBT()
    {
        try
        {
            // closeBT catches every exception itself, so this returns the Estado text; after a
            // failed close, that is whatever status was set before.
            Impressora.closeBT();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return e.getMessage();
        }

        return Impressora.getEstado();
    }

    //Metodo usado para substituir digitos e separadores por letras
    public static String ReplaceAll(String texto)
    {
        // Each digit and both separators map to one letter, and any other character is kept. No
        // replaced character appears among the replacement letters, so the order of the calls does
        // not change the result; for example, "12/03" becomes "ajbsc".
        return texto.replace('2', 'j')
                .replace('1', 'a')
                .replace('/', 'b')
                .replace('-', 'b')
                .replace('3', 'c')
                .replace('4', 'd')
                .replace('5', 'e')
                .replace('6', 'f')
                .replace('7', 'g')
                .replace('8', 'h')
                .replace('9', 'i')
                .replace('0', 's');
    }

    /**
     * Returns false only when an exception escapes, such as a null Empresa or Bilhete; write
     * errors are caught inside BTPrint, and the method still returns true.
     */
    public boolean ImprimirBilhetePassageiro(CBilhete Bilhete, String Comboio, String Origem, String Destino, String Empresa, int Logo, Resources res, String partida)
    {
        // Print timestamp, taken once at the start: day/month/year with a 24-hour clock whose hour
        // has no leading zero.
        String FDate = new SimpleDateFormat("dd/MM/yyyy H:mm:ss").format(new Date());

        try
        {
            // Empresa must equal one of the three codes exactly; any other value skips the logo
            // and header, but the rest of the ticket still prints.
            if(Empresa.equals("cfb"))
            {
                Impressora.printPhoto(Logo, res);

                Impressora.printCustom("Caminho de Ferro de Benguela-E.P", 3, 1);
                Impressora.printCustom("Largo 11 de Novembro, n-3", 1, 1);
                Impressora.printCustom("Lobito - Benguela", 1, 1);
            }
            else if(Empresa.equals("cfl"))
            {
                Impressora.printPhoto(Logo, res);

                Impressora.printCustom("Caminho de Ferro de Luanda-E.P", 3, 1);
                Impressora.printCustom("Rua Major Kanhangulo", 1, 1);
                Impressora.printCustom("Bungo - Luanda", 1, 1);
            }
            else if(Empresa.equals("cfm"))
            {
                Impressora.printPhoto(Logo, res);

                Impressora.printCustom("Caminho de Ferro de Moçamêdes-E.P", 3, 1);
                Impressora.printCustom("Avenida Dp Aeroporto", 1, 1);
                Impressora.printCustom(" Lubango - Huila", 1, 1);
            }

            Impressora.printUnicode();
            Impressora.printCustom("BILHETE DE PASSAGEM", 0, 1);
            // Prints an empty line and sets small font and left alignment, which the printText
            // fields below inherit.
            Impressora.printCustom("", 0, 0);
            // printText adds no line feed, so each field starts with \n to begin its own line.
            Impressora.printText("\nN do Bilhete: " + Bilhete.getNome());
            Impressora.printText("\nComboio: " + Comboio);
            Impressora.printText("\nOrigem: " + Origem);
            Impressora.printText("\nDestino: " + Destino);
            Impressora.printText("\nData da Viagem: " + Bilhete.getData_viagem());
            Impressora.printText("\nPartida: " +partida);
            Impressora.printText("\nPassageiro: " + Bilhete.getPassageironome());
            Impressora.printText("\nClasse: " + Bilhete.getClasseid() + " Classe");
            Impressora.printText("\nTotal: ");

            // Appends a literal "0" after the price as it renders; for example, a price shown as
            // 150.0 prints as 150.00 AKZ.
            Impressora.printCustom(Bilhete.getBilhetepreco() + "0 AKZ", 2, 2);
            Impressora.printCustom("", 0, 0);
            Impressora.printText(FDate + "\n");
            Impressora.printCustom("Operador N: " + Bilhete.getUtilizadorid(), 1, 1);
            Impressora.printCustom("Processado por computador", 0, 1);
            Impressora.printNewLine();
            Impressora.printNewLine();
            Impressora.printNewLine();
            return true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * C1, C2 and C3 are printed against class labels through leftRightAlign, and Total in large
     * left-aligned font.
     */
    public boolean ImprimirRelatorioPassageiro(String C1, String C2, String C3, String Total, String Operador, String Empresa, int Logo, Resources res)
    {
        String FDate = new SimpleDateFormat("dd/MM/yyyy H:mm:ss").format(new Date());
        try
        {
            if(Empresa.equals("cfb"))
            {
                Impressora.printPhoto(Logo, res);

                Impressora.printCustom("Caminho de Ferro de Benguela-E.P", 3, 1);
                Impressora.printCustom("Largo 11 de Novembro, n-3", 1, 1);
                Impressora.printCustom("Lobito", 1, 1);
            }
            else if(Empresa.equals("cfl"))
            {
                Impressora.printPhoto(Logo, res);

                Impressora.printCustom("Caminho de Ferro de Luanda-E.P", 3, 1);
                Impressora.printCustom("Rua Major Kanhangulo", 1, 1);
                Impressora.printCustom("Bungo - Luanda", 1, 1);
            }
            else if(Empresa.equals("cfm"))
            {
                Impressora.printPhoto(Logo, res);

                Impressora.printCustom("Caminho de Ferro de Moçamêdes-E.P", 3, 1);
                Impressora.printCustom("Avenida Dp Aeroporto", 1, 1);
                Impressora.printCustom(" Lubango - Huila", 1, 1);
            }

            Impressora.printUnicode();
            Impressora.printCustom("RELATORIO DE VENDA", 0, 1);
            Impressora.printCustom("", 0, 0);

            // The leading \n counts toward leftRightAlign's 31 characters, so the visible line is
            // at most 30 wide before a short value is padded.
            Impressora.leftRightAlign("\n1 Classe - ", C1);
            Impressora.leftRightAlign("\n2 Classe - ", C2);
            Impressora.leftRightAlign("\n3 Classe - ", C3);
            // Starts with \n because leftRightAlign left the previous line without a line feed.
            Impressora.printCustom("\n" + Total, 3, 0);

            Impressora.printUnicode();
            Impressora.printText(FDate + "\n");
            Impressora.printCustom("Operador N: " + Operador, 1, 1);
            Impressora.printNewLine();
            Impressora.printNewLine();
            Impressora.printNewLine();
            return true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * The type line is always "Pagamento", whatever Movimento holds; Operador is printed after "N
     * - " near the top instead of in a footer line.
     */
    public boolean ImprimirMovimento(CMovimentoCartao Movimento, String Operador, String Empresa, int Logo, Resources res)
    {
        String FDate = new SimpleDateFormat("dd/MM/yyyy H:mm:ss").format(new Date());

        try
        {
            if(Empresa.equals("cfb"))
            {
                Impressora.printPhoto(Logo, res);

                Impressora.printCustom("Caminho de Ferro de Benguela-E.P", 3, 1);
                Impressora.printCustom("Largo 11 de Novembro, n-3", 1, 1);
                Impressora.printCustom("Lobito", 1, 1);
            }
            else if(Empresa.equals("cfl"))
            {
                Impressora.printPhoto(Logo, res);

                Impressora.printCustom("Caminho de Ferro de Luanda-E.P", 3, 1);
                Impressora.printCustom("Rua Major Kanhangulo", 1, 1);
                Impressora.printCustom("Bungo - Luanda", 1, 1);
            }
            else if(Empresa.equals("cfm"))
            {
                Impressora.printPhoto(Logo, res);

                Impressora.printCustom("Caminho de Ferro de Moçamêdes-E.P", 3, 1);
                Impressora.printCustom("Avenida Dp Aeroporto", 1, 1);
                Impressora.printCustom(" Lubango - Huila", 1, 1);
            }

            Impressora.printUnicode();
            Impressora.printCustom("MOVIMENTO DO CARTÃO VIP", 0, 1);
            Impressora.printCustom("", 0, 0);
            Impressora.printText("\nN - " + Operador);
            Impressora.printText("\nREF: " + Movimento.getReferencia());
            Impressora.printText("\nTIPO: Pagamento");

            Impressora.printUnicode();
            // Size 3, left aligned; the two printText lines after it keep that font until
            // printCustom("", 0, 0) switches back to size 0.
            Impressora.printCustom("\nSALDO INICIAL: " + Movimento.getSaldo_inicial(), 3, 0);
            Impressora.printText("VALOR: " + Movimento.getValor());
            Impressora.printText("\nSALDO FINAL: " + String.valueOf(Movimento.getSaldo_pos()));
            Impressora.printCustom("", 0, 0);

            Impressora.printText(FDate + "\n");

            Impressora.printNewLine();
            Impressora.printNewLine();
            Impressora.printNewLine();
            return true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Rota is printed as a line of its own with no label, and the operator line takes its value
     * from Bagagem rather than from a parameter.
     */
    public boolean ImprimirBilheteBagagem(CBilheteBagagem Bagagem, String Comboio, String Rota, String Empresa, int Logo, Resources res)
    {
        String FDate = new SimpleDateFormat("dd/MM/yyyy H:mm:ss").format(new Date());
        try
        {
            if(Empresa.equals("cfb"))
            {
                Impressora.printPhoto(Logo, res);

                Impressora.printCustom("Caminho de Ferro de Benguela-E.P", 3, 1);
                Impressora.printCustom("Largo 11 de Novembro, n-3", 1, 1);
                Impressora.printCustom("Lobito", 1, 1);
            }
            else if(Empresa.equals("cfl"))
            {
                Impressora.printPhoto(Logo, res);

                Impressora.printCustom("Caminho de Ferro de Luanda-E.P", 3, 1);
                Impressora.printCustom("Rua Major Kanhangulo", 1, 1);
                Impressora.printCustom("Bungo - Luanda", 1, 1);
            }
            else if(Empresa.equals("cfm"))
            {
                Impressora.printPhoto(Logo, res);

                Impressora.printCustom("Caminho de Ferro de Moçamêdes-E.P", 3, 1);
                Impressora.printCustom("Avenida Dp Aeroporto", 1, 1);
                Impressora.printCustom(" Lubango - Huila", 1, 1);
            }

            Impressora.printUnicode();
            Impressora.printCustom("BILHETE DE P.VOLUME", 0, 1);
            Impressora.printNewLine();
            // Together with the printNewLine above, the leading \n leaves a blank line before the
            // ticket number, which uses size 1, left aligned.
            Impressora.printCustom("\nN do Bilhete: " + Bagagem.getNome(), 1, 0);
            Impressora.printText("\nComboio: " + Comboio);
            Impressora.printText("\nNumero de Vagao: " + Bagagem.getNumeroVagao());
            Impressora.printText("\nPeso: " + Bagagem.getBagagemPeso() + " Kg");
            Impressora.printText("\n" + Rota);
            Impressora.printText("\nData da Viagem: " + Bagagem.getBagagemData());
            Impressora.printText("\nDesignacao: " + Bagagem.getDesignacaoProduto());
            Impressora.printText("\nPassageiro: " + Bagagem.getPassageiroNome());
            Impressora.printText("\nTotal:");

            // Same literal "0" suffix as on the passenger ticket; for example, a price shown as
            // 75.0 prints as 75.00 AKZ.
            Impressora.printCustom(Bagagem.getBagagemPreco() + "0 AKZ", 2, 2);
            Impressora.printCustom("", 0, 0);
            Impressora.printText(FDate + "\n");
            Impressora.printCustom("Operador N: " + Bagagem.getUsuarioLogin(), 1, 1);
            Impressora.printCustom("Processado por computador", 0, 1);
            Impressora.printNewLine();
            Impressora.printNewLine();
            Impressora.printNewLine();
            return true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Relatorio arrives already formatted; this method adds only the header, title, timestamp and
     * operator around it.
     */
    public boolean ImprimirRelatorioPVolumes(String Relatorio, String Operador, String Empresa, int Logo, Resources res)
    {
        String FDate = new SimpleDateFormat("dd/MM/yyyy H:mm:ss").format(new Date());
        try
        {
            if(Empresa.equals("cfb"))
            {
                Impressora.printPhoto(Logo, res);

                Impressora.printCustom("Caminho de Ferro de Benguela-E.P", 3, 1);
                Impressora.printCustom("Largo 11 de Novembro, n-3", 1, 1);
                Impressora.printCustom("Lobito", 1, 1);
            }
            else if(Empresa.equals("cfl"))
            {
                Impressora.printPhoto(Logo, res);

                Impressora.printCustom("Caminho de Ferro de Luanda-E.P", 3, 1);
                Impressora.printCustom("Rua Major Kanhangulo", 1, 1);
                Impressora.printCustom("Bungo - Luanda", 1, 1);
            }
            else if(Empresa.equals("cfm"))
            {
                Impressora.printPhoto(Logo, res);

                Impressora.printCustom("Caminho de Ferro de Moçamêdes-E.P", 3, 1);
                Impressora.printCustom("Avenida Dp Aeroporto", 1, 1);
                Impressora.printCustom(" Lubango - Huila", 1, 1);
            }

            Impressora.printUnicode();
            Impressora.printCustom("RELATORIO DE VENDA", 0, 1);
            // Sent as is, so its own \n characters decide the line breaks; printCustom adds one
            // line feed after it, in large left-aligned font.
            Impressora.printCustom(Relatorio, 3, 0);

            Impressora.printUnicode();
            Impressora.printText(FDate + "\n");
            Impressora.printCustom("Operador N: " + Operador, 1, 1);
            // Three line feeds feed the paper past the last printed line, the same ending every
            // layout uses.
            Impressora.printNewLine();
            Impressora.printNewLine();
            Impressora.printNewLine();
            return true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }
}
