package cart;

/**
 * Told by a cart row adapter when the rows change: a check toggled or the list refreshed
 * (onCartChanged), or a quantity stepped (onGoodsNumChanged).
 */
public interface CartListener {
    void onCartChanged();

    void onGoodsNumChanged();
}
