// Stand-in for the far-view mod's FarColumns: a square of packed far columns and their runs.
package net.sprezmods.farview.api;

public record FarColumns(int[] columns, int[] runs) {}
