package com.norvatia.ml.api.datapoint;

/**
 * The mail object
 */
public class MailDataPoint implements DataPoint{ 
	private String subject;
	private String content;
	
	/**
	 * Constructor 
	 * @param subject Subject of the mail
	 * @param content Body of the mail
	 */
	public MailDataPoint(String subject, String content){
		// The public setters are called here, so a subclass that overrides them changes what
		// construction stores.
		setSubject(subject);
		setContent(content);
	}
	
	/**
	 * Setter method for Subject
	 * @param subject
	 */
	public void setSubject(String subject){
		this.subject = subject;
	}
	
	/**
	 * Getter method for Subject
	 * @return Subject of the mail
	 */
	public String getSubject(){
		return subject;
	}
	
	/**
	 * Setter method for Content
	 * @param content
	 */
	public void setContent(String content){
		this.content = content;
	}
	
	/**
	 * Getter method for Content
	 * @return Content of the mail
	 */
	public String getContent(){
		return content;
	}

	/**
	 * {@link DataPoint#getDataPointType()}
	 *
	 */
	@Override
	public String getDataPointType() {
		// This string is fixed, so renaming the class does not change the returned type name.
		return "MailDataPoint";
	}
	
	/**
	 * @return subject and content 
	 */
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		// Each field is written as a labelled line ending in a newline. A null subject or content
		// prints as "null".
		sb.append("subject").append("\t\t:").append(getSubject()).append("\n");
		sb.append("content").append("\t\t:").append(getContent()).append("\n");
		return sb.toString();
	}

}
