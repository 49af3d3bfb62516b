/*
 * Plain mutable data for one purchase row shown by PurchaseAdapter.
 */
package app.quiz.game;

public class PurchaseItem {

    public String productId;

    public String title;
    public String message;
    public String price;

}
