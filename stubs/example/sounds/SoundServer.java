// Stand-in for the sound server at sounds.example, which cannot be had here: a small HTTP server on
// this machine's loopback that answers GET <base>/qsNNN.dat (N = 1..114) with FileSizes.sizes[N-1]
// bytes laid out as SurahOffsets and AyahLengths say, each ayah's part a short WAV tone of exactly
// that length, the whole XOR 0xAA; 404 for anything else.
package example.sounds;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalsaro.abc.alqurankids.offsets.AyahLengths;
import com.zalsaro.abc.alqurankids.offsets.FileSizes;
import com.zalsaro.abc.alqurankids.offsets.SurahOffsets;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class SoundServer implements HttpHandler {
    private static final String PATH = "/mp3/ALQURAN/";

    private final HttpServer server;

    public SoundServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String getBaseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    /** The file of a 0-based surah, as served. */
    public static byte[] surahFile(int surah) {
        byte[] data = new byte[FileSizes.sizes[surah]];
        for (int a = 0; a < AyahLengths.values[surah].length; a++) {
            writeTone(data, SurahOffsets.ayahOffsets[surah][a], AyahLengths.values[surah][a]);
        }
        for (int i = 0; i < data.length; i++) {
            data[i] ^= (byte) 0xAA;
        }
        return data;
    }

    // A WAV file of exactly length bytes: 8 kHz, 8-bit mono, a 440 Hz tone.
    private static void writeTone(byte[] data, int offset, int length) {
        int[] header = {0x46464952, length - 8, 0x45564157, 0x20746d66, 16, 0x00010001, 8000, 8000, 0x00080001,
                0x61746164, length - 44};
        for (int i = 0; i < header.length; i++) {
            for (int b = 0; b < 4; b++) {
                data[offset + i * 4 + b] = (byte) (header[i] >> (8 * b));
            }
        }
        for (int n = 44; n < length; n++) {
            data[offset + n] = (byte) (128 + 100 * Math.sin(2 * Math.PI * 440 * n / 8000));
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        int surah = name.matches("qs\\d{3}\\.dat") ? Integer.parseInt(name.substring(2, 5)) : 0;
        if (surah < 1 || surah > FileSizes.sizes.length) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] data = surahFile(surah - 1);
        exchange.sendResponseHeaders(200, data.length);
        OutputStream output = exchange.getResponseBody();
        output.write(data);
        output.close();
    }
}
