// Substituto do servidor da empresa, que não se pode ter aqui: a API de bilhética (estações, comboios,
// preços, troços de bagagens, envio das vendas), o portal do cartão VIP e a página de actualização.
// Corre só com o JDK: java stubs/servidor/ServidorBilhetica.java [porta] [ficheiro de dados]
// Lê os dados de referência de stubs/servidor/dados.txt, guarda o que recebe e calcula cada resposta.
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServidorBilhetica {
    private final HttpServer http;
    private final Map<String, List<String[]>> dados = new HashMap<>();
    private final Map<String, List<Map<String, String>>> recebidos = new HashMap<>();
    private int ultimoMovimento;

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path ficheiro = Paths.get(args.length > 1 ? args[1] : "stubs/servidor/dados.txt");
        iniciar(porta, ficheiro);
        System.out.println("Servidor de bilhética em http://localhost:" + porta + "/");
    }

    public static ServidorBilhetica iniciar(int porta, Path ficheiro) throws IOException {
        return new ServidorBilhetica(porta, ficheiro);
    }

    private ServidorBilhetica(int porta, Path ficheiro) throws IOException {
        for (String linha : Files.readAllLines(ficheiro, StandardCharsets.UTF_8)) {
            if (linha.isBlank() || linha.startsWith("#")) continue;
            String[] campos = linha.split("\\|");
            dados.computeIfAbsent(campos[0], k -> new ArrayList<>()).add(campos);
        }
        for (String[] m : lista("movimento")) ultimoMovimento = Math.max(ultimoMovimento, Integer.parseInt(m[2]));
        http = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
        http.createContext("/", this::responder);
        http.start();
    }

    public void parar() {
        http.stop(0);
    }

    private List<String[]> lista(String tipo) {
        return dados.getOrDefault(tipo, new ArrayList<>());
    }

    private String[] procurar(String tipo, int coluna, String valor) {
        for (String[] r : lista(tipo)) if (r[coluna].equals(valor)) return r;
        return null;
    }

    private synchronized void responder(HttpExchange troca) throws IOException {
        String[] caminho = troca.getRequestURI().getPath().split("/");
        String resposta;
        try {
            if (caminho.length == 4 && caminho[1].equals("api")) {
                String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                resposta = troca.getRequestMethod().equals("POST")
                        ? receber(caminho[2] + "/" + caminho[3], formulario(corpo))
                        : api(caminho[2] + "/" + caminho[3]);
            } else if (caminho.length >= 6 && caminho[1].equals("portal") && caminho[3].equals("cartoes")) {
                resposta = caminho[4].equals("ver") ? cartao(caminho[5])
                        : pagar(caminho[5], Double.parseDouble(caminho[6]));
            } else if (caminho.length >= 2 && caminho[1].startsWith("update")) {
                resposta = actualizacao(caminho[1].endsWith(".sdk"), formulario(troca.getRequestURI().getRawQuery()).get("versao"));
            } else {
                resposta = null;
            }
        } catch (RuntimeException e) {
            resposta = "{\"erro\":" + texto(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = (resposta == null ? "Endereço desconhecido" : resposta).getBytes(StandardCharsets.UTF_8);
        troca.sendResponseHeaders(resposta == null ? 404 : 200, bytes.length);
        try (OutputStream os = troca.getResponseBody()) {
            os.write(bytes);
        }
    }

    private String api(String recurso) {
        String tipo = recurso.substring(recurso.indexOf('/') + 1);
        List<String> objectos = new ArrayList<>();
        switch (tipo) {
            case "estacoes":
                for (String[] r : lista("estacao"))
                    objectos.add(objecto("estacaoid", r[1], "estacaonome", texto(r[2])));
                return "{\"Estacoes\":" + objectos + "}";
            case "comboios":
                for (String[] r : lista("viagem"))
                    objectos.add(objecto("idviagem", r[1], "n_comboio", texto(r[2])));
                return "{\"Viagens\":" + objectos + "}";
            case "precos":
                for (String[] r : lista("preco"))
                    objectos.add(objecto("Idprecos", r[1], "estacaoorigem", r[2], "estacaodestino", r[3],
                            "estacao_origem", texto(procurar("estacao", 1, r[2])[2]),
                            "estacao_destino", texto(procurar("estacao", 1, r[3])[2]), "idclasse", r[4], "preco", r[5]));
                return "{\"Precos\":" + objectos + "}";
            case "trocosbagagens":
                for (String[] r : lista("troco"))
                    objectos.add(objecto("idtrocobagagem", r[1], "troco", texto(r[2]), "distancia", r[3]));
                return "{\"Precos\":" + objectos + "}";
            default:
                // As vendas recebidas, uma por linha, para se ver o que o servidor guardou.
                StringBuilder vendas = new StringBuilder();
                for (Map<String, String> v : recebidos.getOrDefault(recurso, new ArrayList<>())) vendas.append(v).append('\n');
                return vendas.toString();
        }
    }

    // Guarda uma venda de bilhete ou de bagagem se for válida e ainda não tiver sido recebida.
    private String receber(String recurso, Map<String, String> venda) {
        boolean bagagem = recurso.endsWith("/bagagens");
        String numero = venda.get(bagagem ? "bagagemnumero" : "bilhetenumero");
        String preco = venda.get(bagagem ? "bagagempreco" : "bilhetepreco");
        List<Map<String, String>> guardadas = recebidos.computeIfAbsent(recurso, k -> new ArrayList<>());
        String erro = null;
        if (numero == null || numero.isEmpty() || preco == null || Double.parseDouble(preco) <= 0)
            erro = "venda incompleta";
        else if (bagagem ? procurar("troco", 1, venda.get("idtrocobagagens")) == null
                : procurar("estacao", 1, venda.get("estacaoinicialid")) == null || procurar("estacao", 1, venda.get("estacaofinalid")) == null)
            erro = "troço desconhecido";
        else for (Map<String, String> g : guardadas)
            if (g.get(bagagem ? "bagagemnumero" : "bilhetenumero").equals(numero)) erro = "venda repetida";
        if (erro != null) return "\nerro: " + erro + "\n";
        guardadas.add(venda);
        return "\nsucesso\n";
    }

    private String cartao(String numero) {
        String[] c = procurar("cartao", 2, numero);
        if (c == null) return "{\"erro\":\"Cartão não encontrado\"}";
        List<String> movimentos = new ArrayList<>();
        for (String[] m : lista("movimento"))
            if (m[1].equals(numero)) movimentos.add(movimento(m));
        return "{\"Cartao\":" + objecto("id", c[1], "numero", texto(c[2]), "pin", texto(c[3]), "data_validade", texto(c[4]),
                "estado", texto(c[5]), "saldo", c[6], "user", texto(c[7]), "Movimentos", movimentos.toString()) + "}";
    }

    // Debita o cartão e devolve o movimento criado, ou um erro quando o pagamento é recusado.
    private String pagar(String numero, double valorPedido) {
        String[] c = procurar("cartao", 2, numero);
        int valor = (int) Math.round(valorPedido);
        if (c == null) return "{\"erro\":\"Cartão não encontrado\"}";
        int saldo = Integer.parseInt(c[6]);
        if (!c[5].equals("Activo") || valor <= 0 || valor > saldo) return "{\"erro\":\"Pagamento recusado\"}";
        c[6] = String.valueOf(saldo - valor);
        ultimoMovimento++;
        String[] m = {"movimento", numero, String.valueOf(ultimoMovimento), "Pagamento", String.format("MV%06d", ultimoMovimento),
                c[6], String.valueOf(saldo), String.valueOf(valor), "MOVEL", LocalDate.now().toString()};
        dados.computeIfAbsent("movimento", k -> new ArrayList<>()).add(m);
        return movimento(m);
    }

    private String actualizacao(boolean sdk, String versao) {
        String actual = lista("versao").get(0)[1];
        String estado = actual.equals(versao) ? "A aplicação está actualizada."
                : "Existe uma nova versão: " + actual + ".";
        return "<html><body><h3>Actualizações" + (sdk ? " SDK" : "") + "</h3><p>Versão instalada: " + versao
                + "</p><p>" + estado + "</p></body></html>";
    }

    private static String movimento(String[] m) {
        return objecto("id", m[2], "cartaotipomovimento", texto(m[3]), "referencia", texto(m[4]), "saldo_pos", m[5],
                "saldo_inicial", m[6], "valor", m[7], "estacao", texto(m[8]), "data", texto(m[9]));
    }

    private static String objecto(String... chavesValores) {
        StringBuilder s = new StringBuilder("{");
        for (int i = 0; i < chavesValores.length; i += 2)
            s.append(i == 0 ? "" : ",").append(texto(chavesValores[i])).append(':').append(chavesValores[i + 1]);
        return s.append('}').toString();
    }

    private static String texto(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> formulario(String corpo) {
        Map<String, String> campos = new LinkedHashMap<>();
        if (corpo == null) return campos;
        for (String par : corpo.split("&")) {
            int i = par.indexOf('=');
            if (i > 0) campos.put(URLDecoder.decode(par.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
        }
        return campos;
    }
}
