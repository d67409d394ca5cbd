/*
 * Stand-in for the vendor's REST API that j2me.managers.RestfulManager and Downloader call (POST
 * JSON with a Bearer token; GET for template icons and profile pictures). Sign-in takes any
 * non-empty user name and password; License/UserLicense gives no licence and
 * UserAdmin/CheckProject always refuses (ReturnValue 0 and why). The lists come from the
 * stand-in's data folder: templates/*.flx, the projects and backups VendorServer made,
 * devices.json, profiles/.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import j2me.Flexapp;
import j2me.MAIN;
import j2me.modules.Backup;
import j2me.modules.FlexAppStudio;
import j2me.modules.License;
import j2me.modules.Project;
import j2me.modules.ScreenType;
import j2me.modules.Template;
import j2me.modules.User;

class VendorApi {

	private final StandInServer owner;
	private final Gson gson = new Gson();
	/** Signed-in users by token. */
	private final Map<String, String> tokens = new ConcurrentHashMap<>();

	VendorApi(StandInServer owner) {
		this.owner = owner;
	}

	void handle(HttpExchange ex) throws IOException {
		try {
			// Download addresses are built as base + "/File/...", so the path may hold "//".
			String path = ex.getRequestURI().getPath().substring("/production/api/".length())
					.replaceAll("/+", "/").replaceAll("^/", "");
			String lower = path.toLowerCase();
			if (lower.startsWith("file/downloadtemplate/"))
				download(ex, new File(owner.dir("templates"), StandInServer.safeName(path.substring(22))));
			else if (lower.startsWith("file/downloadprofile/"))
				download(ex, new File(owner.dir("profiles"), StandInServer.safeName(path.substring(21))));
			else if (lower.equals("global/mobiltoken"))
				signIn(ex);
			else {
				String auth = ex.getRequestHeaders().getFirst("Authorization");
				String user = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
				if (user == null)
					json(ex, 401, message("Authorization has been denied for this request."));
				else
					json(ex, 200, answer(lower, user, StandInServer.readBody(ex)));
			}
		} catch (RuntimeException e) {
			json(ex, 500, message(String.valueOf(e)));
		}
	}

	private void signIn(HttpExchange ex) throws IOException {
		JsonObject in = gson.fromJson(new String(StandInServer.readBody(ex), StandardCharsets.ISO_8859_1), JsonObject.class);
		String user = text(in, "Username"), pass = text(in, "Password");
		if (user.isEmpty() || pass.isEmpty()) {
			json(ex, 400, message("The user name and the password are required."));
			return;
		}
		String token = UUID.randomUUID().toString();
		tokens.put(token, user);
		JsonObject out = new JsonObject();
		out.addProperty("Key", token);
		out.addProperty("Expires", Instant.now().plus(1, ChronoUnit.DAYS).toString());
		json(ex, 200, out);
	}

	private Object answer(String path, String user, byte[] body) throws IOException {
		switch (path) {
		case "users/myinfo":
			User u = new User();
			u.Name = user;
			u.Surname = "";
			String picture = StandInServer.safeName(user) + ".png";
			u.ProfileImage = new File(owner.dir("profiles"), picture).exists() ? picture : "default.png";
			u.MembershipType = 1;
			return u;
		case "license/userlicense":
			return new License[0];
		case "useradmin/checkproject":
			JsonObject in = gson.fromJson(new String(body, StandardCharsets.ISO_8859_1), JsonObject.class);
			JsonObject out = new JsonObject();
			out.addProperty("ReturnValue", 0);
			out.addProperty("Description", "No valid licence for project " + text(in, "ProjectID")
					+ ": this stand-in server gives no licences.");
			return out;
		case "projects/userprojects":
			return projects(user);
		case "templates/templates":
			return templates();
		case "useradmin/userbackuplist":
			return backups(user);
		case "global/alldevices":
			return gson.fromJson(Files.readString(new File(owner.folder, "devices.json").toPath()), ScreenType[].class);
		case "global/flexappstudioinformation":
			// The latest studio is the one this stand-in was built with.
			List<FlexAppStudio> list = new ArrayList<>();
			for (int os : new int[] { FlexAppStudio.MAC, FlexAppStudio.WIN_32, FlexAppStudio.WIN_64 }) {
				FlexAppStudio f = new FlexAppStudio();
				f.OsType = os;
				f.Version = MAIN.flexcoderVersion + "." + Flexapp.appNameAndVersion;
				list.add(f);
			}
			return list;
		default:
			return message("No such method: " + path);
		}
	}

	private Project[] projects(String user) throws IOException {
		List<Project> list = new ArrayList<>();
		for (File f : sorted(owner.dir("projects"), ".properties")) {
			Properties p = VendorServer.load(f);
			if (user.equals(p.getProperty("User")))
				list.add(project(p.getProperty("Name"), user));
		}
		return list.toArray(new Project[0]);
	}

	private Template[] templates() {
		List<Template> list = new ArrayList<>();
		File[] files = owner.dir("templates").listFiles((d, n) -> n.endsWith(".flx"));
		Arrays.sort(files);
		for (File f : files) {
			Template t = new Template();
			t.ID = list.size() + 1;
			t.FlxFile = f.getName();
			t.Name = f.getName().substring(0, f.getName().length() - 4);
			t.Image = t.Name + ".png";
			// The template's screens are the pictures <Name>-<n>.png beside it.
			File[] screens = owner.dir("templates").listFiles((d, n) -> n.startsWith(t.Name + "-") && n.endsWith(".png"));
			Arrays.sort(screens);
			t.Items = new Template[screens.length];
			for (int i = 0; i < screens.length; i++) {
				t.Items[i] = new Template();
				t.Items[i].Name = screens[i].getName();
				t.Items[i].Image = screens[i].getName();
			}
			list.add(t);
		}
		return list.toArray(new Template[0]);
	}

	private Backup[] backups(String user) throws IOException {
		List<Backup> list = new ArrayList<>();
		for (File f : sorted(owner.dir("backups"), ".properties")) {
			Properties p = VendorServer.load(f);
			if (!user.equals(p.getProperty("UserName")))
				continue;
			Backup b = new Backup();
			b.BackupID = Integer.parseInt(p.getProperty("BackupID"));
			b.ProjectID = Integer.parseInt(p.getProperty("ProjectID"));
			b.ContentVersion = p.getProperty("ContentVersion");
			b.UserName = user;
			b.BackupName = p.getProperty("Name") + " v" + b.ContentVersion;
			b.Size = new File(f.getParentFile(), b.BackupID + ".flx").length() + "";
			b.InsertDate = p.getProperty("InsertDate");
			b.UpdateDateFormated = p.getProperty("UpdateDateFormated");
			b.Project = project(p.getProperty("Name"), user);
			list.add(b);
		}
		return list.toArray(new Backup[0]);
	}

	private static Project project(String name, String user) {
		Project p = new Project();
		p.Header = name;
		p.Customer = new User();
		p.Customer.Name = user;
		return p;
	}

	/** Files named by number, in number order ("2.x" before "10.x"). */
	private static List<File> sorted(File dir, String suffix) {
		File[] files = dir.listFiles((d, n) -> n.endsWith(suffix));
		Arrays.sort(files, (a, b) -> {
			String x = a.getName(), y = b.getName();
			return x.length() != y.length() ? x.length() - y.length() : x.compareTo(y);
		});
		return Arrays.asList(files);
	}

	private void download(HttpExchange ex, File file) throws IOException {
		if (file.isFile())
			StandInServer.send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
		else
			StandInServer.send(ex, 404, "text/plain", new byte[0]);
	}

	private void json(HttpExchange ex, int status, Object body) throws IOException {
		StandInServer.send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	private static JsonObject message(String text) {
		JsonObject o = new JsonObject();
		o.addProperty("Message", text);
		return o;
	}

	private static String text(JsonObject o, String name) {
		return o == null || o.get(name) == null || o.get(name).isJsonNull() ? "" : o.get(name).getAsString();
	}
}
