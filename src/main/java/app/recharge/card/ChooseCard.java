/*
 * Pairs a card's field map with a selection flag; equality and hashing cover both, so the same
 * card with a different flag is a different value.
 */
package app.recharge.card;

import java.util.HashMap;

public class ChooseCard {
    public HashMap<String, String> cardMap;
    public boolean selected;

    public ChooseCard(HashMap<String, String> cardMap, boolean selected) {
        this.cardMap = cardMap;
        this.selected = selected;
    }

    public HashMap<String, String> getCardMap() {
        return cardMap;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCardMap(HashMap<String, String> cardMap) {
        this.cardMap = cardMap;

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ChooseCard.class != obj.getClass()) {
            return false;
        }
        ChooseCard act = (ChooseCard) obj;
        // cardMap must be non-null here and in hashCode.
        return this.selected == act.selected && this.cardMap.equals(act.cardMap);
    }

    @Override
    public int hashCode() {
        // Example: a map hashing to 10 gives 311 when selected and 310 when not, so changing
        // selected while the object is a key in a hash set or map makes it unfindable there.
        int result = 31 * cardMap.hashCode() + (selected ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ChooseCard{" + "hashMap=" + cardMap + ", b=" + selected + '}';
    }
}
