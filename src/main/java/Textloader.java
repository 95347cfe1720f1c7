/*
 * Reads a classpath resource by absolute path, one byte at a time, into memory until end of
 * stream, then decodes all of it as UTF-8 at once, so multi-byte characters are never split.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Lädt eine Text-Ressource (z.B. Anleitung.txt) */

public class Textloader {

	public String load(String name) throws IOException {
		InputStream is = getClass().getResourceAsStream("/" + name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int c;
		while( (c = is.read()) != -1 ) {
			out.write(c);
		}
		is.close();
		return new String(out.toByteArray(), "UTF-8");
	}
}
