package com.dorravio.app.mine.activity;

/**
 * Card details for class-160 (oil and gas) cards, opened from the card list with the card
 * ("CARD_INFO"); it shows and does what CardDerailsNewActivity does.
 */
public class NewCardDerailsNewActivity extends CardDerailsNewActivity {
}
