package ixrizo.hcf.com.vshare.datamodels;

/**
 * One device contact as the contact picker lists it: name, number and whether it is ticked.
 */
public class Contact {
    private int id;
    private String name;
    private String contact;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
