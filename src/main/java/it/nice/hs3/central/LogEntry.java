package it.nice.hs3.central;

import java.util.Date;

/**
 * Plain holder for one notification. There are no setters, so fields change only through the
 * constructor or code in this package.
 */
public class LogEntry {
  String title, message;
  Date date;
  LogType target;
  boolean read;
  
  public String getTitle() {
    return title;
  }

  public Date getDate() {
    return date;
  }

  public String getMessage() {
    return message;
  }
  
  public LogType getTarget() {
    return target;
  }

  public boolean isRead() {
    return read;
  }

  
  public LogEntry(String title, Date date, String message, LogType target, boolean read) {
    this.title = title;
    this.date = date;
    this.message = message;
    this.target = target;
    this.read = read;
  }
}
