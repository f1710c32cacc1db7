/*
 * Backend replacement (test scope): an in-process HTTP server on 127.0.0.1 standing for the shop's
 * servers. It serves the REST endpoints of the Retrofit services and the GraphQL operations (via
 * graphql-java and schema.graphqls), answering from data seeded from data.json.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import graphql.ExecutionInput;
import graphql.GraphQL;
import graphql.schema.DataFetcher;
import graphql.schema.GraphQLList;
import graphql.schema.GraphQLTypeUtil;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;
import graphql.schema.idl.TypeDefinitionRegistry;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The shop's servers, in process. {@link #start()} seeds a new server from data.json, listens on a
 * free port of 127.0.0.1 and returns its address (the app's {@code AppConfig} api host). Each
 * route of {@link Routes} computes its answer from the request and the tables: rows are picked by
 * the request's values of the named keys, paged by startIndex/maxCount, and POSTs write.
 */
public final class BackendServer {

    static final Gson GSON = new Gson();
    public static final String OK = "API0001";

    /** The server started last. */
    public static BackendServer current;

    public final String url;
    /** The data: table name to rows. */
    public final Map<String, List<Map<String, Object>>> tables;
    /** Method and path of each request served, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** How many requests have been answered. */
    public final java.util.concurrent.atomic.AtomicInteger answered = new java.util.concurrent.atomic.AtomicInteger();

    private final List<Object[]> routes = new ArrayList<>();
    /** Query fields that compute their answer (set by {@link Routes}); the others answer from their table. */
    final Map<String, DataFetcher<Object>> queries = new java.util.HashMap<>();
    private final GraphQL graphQl;
    private final HttpServer server;

    private BackendServer() throws IOException {
        tables = Collections.synchronizedMap(GSON.fromJson(read("data.json"),
                new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType()));
        Routes.add(this);
        TypeDefinitionRegistry types = new SchemaParser().parse(read("schema.graphqls"));
        RuntimeWiring.Builder wiring = RuntimeWiring.newRuntimeWiring();
        // Each Query field answers from the table of its name: the rows matching its arguments (an argument
        // that no row of the table holds does not filter).
        types.getType("Query").get().getChildren().forEach(field -> {
            String name = ((graphql.language.FieldDefinition) field).getName();
            DataFetcher<Object> fetcher = env -> {
                String[] keys = env.getArguments().keySet().stream()
                        .filter(k -> tables.getOrDefault(name, List.of()).stream().anyMatch(row -> row.containsKey(k))).toArray(String[]::new);
                List<Map<String, Object>> rows = rows(name, new Req(env.getArguments()), keys);
                return GraphQLTypeUtil.unwrapNonNull(env.getFieldType()) instanceof GraphQLList ? rows : rows.isEmpty() ? null : rows.get(0);
            };
            wiring.type("Query", t -> t.dataFetcher(name, queries.getOrDefault(name, fetcher)));
        });
        graphQl = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(types, wiring.build())).build();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts a new server seeded from data.json, makes it {@link #current} and returns its address. */
    public static String start() throws IOException {
        if (current != null) {
            current.server.stop(0);
        }
        current = new BackendServer();
        return current.url;
    }

    /** Adds a route: method, path template with {name} segments (matched ignoring case), handler. */
    void on(String method, String template, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
        while (m.find()) {
            names.add(m.group(1));
        }
        Pattern pattern = Pattern.compile(template.replaceAll("\\{\\w+}", "([^/]+)"), Pattern.CASE_INSENSITIVE);
        routes.add(new Object[]{method, pattern, names, handler});
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        requests.add(method + " " + path);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object answer = null;
        int status = 200;
        try {
            if (path.endsWith("/graphql")) {
                Map<String, Object> q = GSON.fromJson(body, new TypeToken<Map<String, Object>>() { }.getType());
                @SuppressWarnings("unchecked") Map<String, Object> vars = (Map<String, Object>) q.get("variables");
                answer = graphQl.execute(ExecutionInput.newExecutionInput((String) q.get("query"))
                        .variables(vars == null ? Map.of() : vars).build()).toSpecification();
            } else {
                for (Object[] route : routes) {
                    Matcher m = ((Pattern) route[1]).matcher(path);
                    if (route[0].equals(method) && m.matches()) {
                        Req req = new Req(new TreeMap<>(String.CASE_INSENSITIVE_ORDER));
                        @SuppressWarnings("unchecked") List<String> names = (List<String>) route[2];
                        for (int i = 0; i < names.size(); i++) {
                            req.p.put(names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
                        }
                        form(ex.getRequestURI().getRawQuery(), req.p);
                        String type = ex.getRequestHeaders().getFirst("Content-Type");
                        if (type != null && type.startsWith("application/json")) {
                            req.body = JsonParser.parseString(body);
                        } else {
                            form(body, req.p);
                        }
                        answer = ((Handler) route[3]).handle(req);
                        break;
                    }
                }
                status = answer == null ? 404 : 200;
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = e.toString();
        }
        byte[] out = answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
        answered.incrementAndGet();
    }

    private static void form(String raw, Map<String, Object> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static String read(String resource) throws IOException {
        try (InputStreamReader in = new InputStreamReader(BackendServer.class.getResourceAsStream("/" + resource), StandardCharsets.UTF_8)) {
            StringBuilder text = new StringBuilder();
            char[] buf = new char[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                text.append(buf, 0, n);
            }
            return text.toString();
        }
    }

    // ---- answers computed from the tables ----

    /** Text of a value as a request carries it: whole numbers without ".0". */
    static String str(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? null : value.toString();
    }

    /** The rows of a table whose values of the keys equal the request's (a key the request lacks or sends as 0 is not filtered on). */
    List<Map<String, Object>> rows(String table, Req req, String... keys) {
        return tables.getOrDefault(table, List.of()).stream().filter(row -> Arrays.stream(keys).allMatch(key -> {
            String want = str(req.p.get(key));
            return want == null || want.equals("0") || want.equalsIgnoreCase(str(row.get(key)));
        })).collect(Collectors.toList());
    }

    /** The page of a list that the request's startIndex and maxCount pick. */
    static <T> List<T> page(List<T> list, Req req) {
        int start = Math.min(req.num("startIndex", 0), list.size());
        return list.subList(start, Math.min(list.size(), start + req.num("maxCount", list.size())));
    }

    /** Adds the request's values as a row unless a row with the same values of the unique keys exists. */
    Map<String, Object> insert(String table, Req req, String... unique) {
        if (!rows(table, req, unique).isEmpty()) {
            return code("API0002", "Already exists");
        }
        Map<String, Object> row = new LinkedHashMap<>(req.p);
        tables.computeIfAbsent(table, t -> new CopyOnWriteArrayList<>()).add(row);
        return ok(row);
    }

    /** Removes the rows matching the keys and answers how many were removed. */
    Map<String, Object> delete(String table, Req req, String... keys) {
        List<Map<String, Object>> gone = rows(table, req, keys);
        tables.getOrDefault(table, new ArrayList<>()).removeAll(gone);
        return ok(gone.size());
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = code(OK, "");
        answer.put("Data", data);
        return answer;
    }

    static Map<String, Object> code(String code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ReturnCode", code);
        answer.put("Message", message);
        return answer;
    }

    /** The first row, or a not-found code. */
    static Map<String, Object> first(List<Map<String, Object>> rows) {
        return rows.isEmpty() ? code("API0404", "Not found") : ok(rows.get(0));
    }

    /** Sorts rows by the numeric distance of their Latitude/Longitude from the request's, when it has one. */
    static List<Map<String, Object>> nearest(List<Map<String, Object>> rows, Object lat, Object lon) {
        if (lat != null && lon != null) {
            double y = Double.parseDouble(str(lat)), x = Double.parseDouble(str(lon));
            rows.sort(Comparator.comparingDouble(r -> Math.hypot((Double) r.get("Latitude") - y, (Double) r.get("Longitude") - x)));
        }
        return rows;
    }

    /** A request: path, query and form values (keys ignoring case) and a JSON body. */
    public static final class Req {
        final Map<String, Object> p;
        com.google.gson.JsonElement body;

        Req(Map<String, Object> p) {
            this.p = p;
        }

        int num(String key, int otherwise) {
            String v = str(p.get(key));
            return v == null ? otherwise : Integer.parseInt(v);
        }

        /** The request with one value set, for a route that fixes it. */
        Req with(String key, Object value) {
            p.put(key, value);
            return this;
        }
    }

    /** Computes the answer of a route. */
    interface Handler {
        Object handle(Req req);
    }
}
