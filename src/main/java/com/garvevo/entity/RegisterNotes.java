/*
 * Public-field record of one registration notice, with dates kept as text.
 */
package com.garvevo.entity;

public class RegisterNotes {
	public int NOTES_ID;
	public int NOTES_TYPE_ID;
	public String NOTES_TEXT;
	public int PUBLISHER;
	public int EDITOR;
	public String EDIT_DATE;
	public String OP_TIME;
}
