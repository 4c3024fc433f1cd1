/*
 * Plain holder for one stored location record: an int id, latitude and longitude as boxed Doubles,
 * and a date-time kept as text, read and written through getters and setters.
 */
package com.eldato.sharp.profile;

public class SqliteModelClass {
	
	 /**
	  * Stays 0 when the three-argument constructor is used, until setID assigns it.
	  */
	 int _id;
	 /**
	  * Boxed, so latitude and longitude can be null, and unboxing a null one throws.
	  */
	 Double Latitude;
	 Double Longitude;
	 /**
	  * Held as free text; no format is checked.
	  */
	 String Datetime;
	 
	 // Empty constructor
	 public SqliteModelClass(){
		 
	 }
	 // constructor
	 public SqliteModelClass(int id, Double Latitude, Double Longitude, String Datetime){
	     this._id = id;
	     this.Latitude = Latitude;
	     this.Longitude = Longitude;
	     this.Datetime = Datetime;
	 }
	 
	 // constructor
	 public SqliteModelClass(Double Latitude, Double Longitude, String Datetime){
	     // Leaves _id at 0, for records whose id is not yet known.
	     this.Latitude = Latitude;
	     this.Longitude = Longitude;
	     this.Datetime = Datetime;
	 }
	 
	 // getting ID
	 public int getID(){
	     return this._id;
	 }
	 
	 // setting id
	 public void setID(int id){
	     this._id = id;
	 }
	 
	 // getting Latitude
	 public Double getLatitude(){
	     return this.Latitude;
	 }
	 
	 // setting Latitude
	 public void setLatitude(Double Latitude){
	     this.Latitude = Latitude;
	 }
	 
	// getting Longitude
	 public Double getLongitude(){
	     return this.Longitude;
	 }
	 
	 // setting Longitude
	 public void setLongitude(Double Longitude){
	     this.Longitude = Longitude;
	 }
	 
	 // getting Datetime
	 public String getDatetime(){
	     return this.Datetime;
	 }
	 
	 // setting Datetime
	 public void setDatetime(String Datetime){
	     this.Datetime = Datetime;
	 }
}
