/*
 * Stand-in for the small server that runs on the computer, which is not here.
 * Run: java stubs/PcServer.java [port] [windows|mac|linux]   (defaults: 9500 windows)
 * It accepts the app, sends the OS line, then applies each command line the app sends
 * to a virtual pointer, its buttons and the held keys, and prints what it did.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.TreeSet;

public class PcServer {
	private int x = 500, y = 500, scrolled;
	private final Set<String> held = new TreeSet<>();

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9500;
		String os = args.length > 1 ? args[1] : "windows";
		try (ServerSocket server = new ServerSocket(port)) {
			System.out.println("PcServer (" + os + ") listening on port " + port);
			while (true) {
				try (Socket app = server.accept()) {
					System.out.println("app connected from " + app.getInetAddress().getHostAddress());
					new PrintWriter(app.getOutputStream(), true, StandardCharsets.UTF_8).println(os);
					BufferedReader in = new BufferedReader(new InputStreamReader(app.getInputStream(), StandardCharsets.UTF_8));
					PcServer computer = new PcServer();
					for (String line; (line = in.readLine()) != null; ) {
						System.out.println(computer.apply(line));
					}
					System.out.println("app disconnected");
				}
			}
		}
	}

	String apply(String line) {
		String[] w = line.trim().split(" ");
		switch (w[0]) {
		case "move":
			x += Integer.parseInt(w[1]);
			y += Integer.parseInt(w[2]);
			break;
		case "scroll":
			scrolled += Integer.parseInt(w[1]);
			break;
		case "mousedown":
		case "keydown":
			held.add(w[1]);
			break;
		case "mouseup":
		case "keyup":
			held.remove(w[1]);
			break;
		default:
			return line + " -> unknown command";
		}
		return line + " -> pointer " + x + "," + y + " scrolled " + scrolled + " held " + held;
	}
}
