/*
 * Declares TacticalController, an empty class with no fields or methods.
 */
package obrivo.gameplayprototype.controllers;

public class TacticalController {

}
