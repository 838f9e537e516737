/*
 * Describes a "recvUpgradePatch" file upload: the stream and its size go to the file-command base
 * under the fixed name "turnUpdate.tar.gz".
 */
package app.command;

import java.io.InputStream;

import com.bralelor.camera.library.protocol.FileCommand;

public class UpgradePatchCommand extends FileCommand {

	public UpgradePatchCommand(InputStream inputStream, long patchSize) {
		super("turnUpdate.tar.gz", patchSize);
		setInputStream(inputStream);
	}

	@Override
	public String getMessageName() {
		return "recvUpgradePatch";
	}

}
