package app.command;

public class GetOnePictureCommand extends JsonCommand {

	private String fileName;
	private String pictureName;
	
	public GetOnePictureCommand(String fileName,String pictureName) {
		super();
		this.fileName = fileName;
		this.pictureName = pictureName;
		send();
	}

	@Override
	protected String getParams() {
		String params;

		// Both names are escaped and wrapped in quotes, with no check for empty values.
		params = String.format(", \"fileName\":\"%s\", \"pictureName\":\"%s\"", escapeJson(fileName), escapeJson(pictureName));

		return params;
	}

	@Override
	public String getMessageName() {
		return "getOnePicture";
	}


}
