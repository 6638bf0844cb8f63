/*
 * Parsed name/price pair kept as raw strings; Main.methodUpdate turns the price into a double.
 */
package com.welrolio.convert.xml;

public class Book {

    public String name;
    public String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

}
