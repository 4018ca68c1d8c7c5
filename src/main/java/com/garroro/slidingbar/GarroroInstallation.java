/*
 * Returns an id for this installation. On the first call, a random UUID is written to the file
 * INSTALLATION in the app's files directory if that file does not exist. The whole file is then
 * read back as a string and cached in a static field for later calls. Any I/O failure is rethrown
 * as a RuntimeException.
 */
package com.garroro.slidingbar;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

public class GarroroInstallation {

	private static String installationId = null;

	public synchronized String id(Context context) {
		if (installationId == null) {
			File installation = new File(context.getFilesDir(), "INSTALLATION");
			try {
				if (!installation.exists()) {
					FileOutputStream stream = new FileOutputStream(installation);

					stream.write(UUID.randomUUID().toString().getBytes());
					stream.close();
				}

				RandomAccessFile f = new RandomAccessFile(installation, "r");
				byte[] bytes = new byte[(int) f.length()];
				f.readFully(bytes);
				f.close();
				installationId = new String(bytes);

			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return installationId;
	}

}
