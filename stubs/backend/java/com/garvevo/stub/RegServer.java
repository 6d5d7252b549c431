/*
 * Stand-in for the hospital registration service (the Hessian endpoint that RegServiceImpl calls).
 * It serves RegService over hessian's server side on the JDK's HTTP server, on a loopback port,
 * from the in-memory Store seeded from stubs/hospital.json. Run alone:
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.garvevo.stub.RegServer
 */
package com.garvevo.stub;

import com.caucho.hessian.io.AbstractHessianInput;
import com.caucho.hessian.io.AbstractHessianOutput;
import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.Hessian2Output;
import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.io.HessianInputFactory;
import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;
import com.garvevo.webservice.service.RegService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class RegServer implements HttpHandler {

	public final Store store;
	private final HessianSkeleton skeleton;
	private final SerializerFactory serializers;
	private HttpServer http;
	public UploadHandler upload;

	public RegServer(Store store) {
		this.store = store;
		ClassLoader loader = RegServer.class.getClassLoader();
		RegService service = (RegService) Proxy.newProxyInstance(loader, new Class<?>[] { RegService.class },
				new Backend(store));
		skeleton = new HessianSkeleton(service, RegService.class);
		serializers = new SerializerFactory(loader);
	}

	/**
	 * Starts on 127.0.0.1 (port 0 picks a free one), with the file, upload and Umpay pages beside
	 * the service, and returns the service address.
	 */
	public String start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this);
		FileServer.hook(http, store);
		upload = UploadHandler.hook(http);
		http.createContext("/ams/pages/ldys/", new OldOps.UmpayPage(store));
		http.start();
		return host() + "/ystcomservice/remoting/services";
	}

	/** The address of this machine's server: http://127.0.0.1:port */
	public String host() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		// The app's proxy sends Hessian 1 calls and reads Hessian 2 replies.
		InputStream request = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		AbstractHessianInput in;
		if (new HessianInputFactory().readHeader(request) == HessianInputFactory.HeaderType.HESSIAN_2) {
			in = new Hessian2Input(request);
			in.readCall();
		} else {
			in = new HessianInput(request);
		}
		AbstractHessianOutput reply = new Hessian2Output(out);
		in.setSerializerFactory(serializers);
		reply.setSerializerFactory(serializers);
		try {
			skeleton.invoke(in, reply);
			reply.close();
		} catch (Throwable e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "x-application/hessian");
		exchange.sendResponseHeaders(200, out.size());
		exchange.getResponseBody().write(out.toByteArray());
		exchange.close();
	}

	public static void main(String[] args) throws Exception {
		RegServer server = new RegServer(Store.load());
		System.out.println("registration service stand-in at " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 2023));
		System.out.println("settings: -Dregservice.url=" + server.host() + "/ystcomservice/remoting/services -Dupdate.host=" + server.host()
				+ " -Dad.host=" + server.host() + " -Dupload.url=" + server.host() + "/ystresource/img_upload_json.jsp?dirtype=user -Dumpay.url="
				+ server.host() + "/ams/pages/ldys/xyk_umpay_direct.jsp");
	}
}
