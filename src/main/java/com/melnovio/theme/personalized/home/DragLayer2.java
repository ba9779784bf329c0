package com.melnovio.theme.personalized.home;

public interface DragLayer2 {
}
