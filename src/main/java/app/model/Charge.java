/*
 * Pairs a name with a boxed Long amount. The no-argument and name-only constructors leave amount
 * null, so callers must check it before unboxing.
 */
package app.model;

public class Charge {
    public String name;
    public Long amount;

    public Charge() {
    }

    public Long getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Charge(String name, Long amount) {
        this.name = name;
        this.amount = amount;
    }

    public Charge(String name) {
        this.name = name;
    }
}
