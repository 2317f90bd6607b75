package recordui;

/**
 * One row of a tables.db table: its _id, the list text kept in the record column, the SQL table
 * and the column values of person, corp, vehicle and watercraft records.
 */
public final class Record {
    public long id;
    public String text;
    public String tableName;

    public String firstName;
    public String lastName;
    public String position;
    public String name;
    public String street;
    public String city;
    public String state;
    public String zip;

    public String make;
    public String model;
    public String year;
    public String bodyType;
    public String vin;
    public String odometer;
    public String measure;
    public String style;
    public String color;
    public String length;
    public String hullId;
    public String features;
}
