-- Entry file of a new Lua project made by the stand-in engine's console tool.
print("main.lua started")
