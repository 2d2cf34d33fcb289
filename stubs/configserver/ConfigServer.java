// Stand-in for the config server of URL_PATH: /biz/getAppConfig?appid=X answers the folder's X.json.
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ConfigServer {

    private final HttpServer server;

    public ConfigServer(int port, File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/biz/getAppConfig", exchange -> {
            File config = new File(folder, exchange.getRequestURI().getQuery().replace("appid=", "") + ".json");
            byte[] bytes = (config.isFile()
                    ? "{\"success\":true,\"appConfig\":" + new String(Files.readAllBytes(config.toPath()), "UTF-8") + "}"
                    : "{\"success\":false}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
